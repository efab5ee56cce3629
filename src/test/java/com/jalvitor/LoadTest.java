/*
 * Starts the shared test game and checks the registries by id: the rift block, four entity types,
 * exactly 14 sounds in the lastlogin namespace, the remnant feature and the strange chunk
 * generator. It then checks that the console's config line answers.
 */
package com.jalvitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.Test;

/** Job 1: the mod and its client half load and register. */
class LoadTest {

    @Test
    void modLoadsAndRegisters() {
        TestGame.get();
        assertTrue(BuiltInRegistries.BLOCK.containsKey(LastLogin.id("rift")));
        assertEquals(ModBlocks.RIFT.get(), BuiltInRegistries.BLOCK.get(LastLogin.id("rift")));
        for (String e : new String[] {"visitor", "still_one", "figure", "runner"}) {
            assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(LastLogin.id(e)), e);
        }
        // Every sound id in the namespace is counted, so an extra sound fails the test as well as
        // a missing one.
        long sounds = BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(id -> id.getNamespace().equals("lastlogin")).count();
        assertEquals(14, sounds);
        assertTrue(BuiltInRegistries.FEATURE.containsKey(LastLogin.id("remnant")));
        assertTrue(BuiltInRegistries.CHUNK_GENERATOR.containsKey(LastLogin.id("strange")));
        // Four is as many as the entity types checked above.
        assertEquals(4, Main.ATTRIBUTES.keySet().stream()
                .filter(t -> BuiltInRegistries.ENTITY_TYPE.getKey(t).getNamespace().equals("lastlogin")).count());
        // The client half: its config screen factory answers the console's config line.
        assertTrue(TestGame.run("config").contains("takenNight = 3"));
    }
}
