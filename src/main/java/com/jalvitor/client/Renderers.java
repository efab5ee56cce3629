/*
 * Registers the client-side setup for the mod's entities: three model layer keys, the textures,
 * and the renderers that combine them. The same keys are registered with their mesh factories in
 * layers and baked by the renderer factories in renderers, so each key must match in both places.
 * The visitor and figure share the human layer and differ only in texture and name display. The
 * still one gets a renderer subclass that can flip its model.
 */
package com.jalvitor.client;

import com.jalvitor.Figure;
import com.jalvitor.Haunt;
import com.jalvitor.LastLogin;
import com.jalvitor.ModEntities;
import com.jalvitor.StillOne;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.function.Function;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/** Registers the model layers, textures and renderers for the mod's entities. */
public final class Renderers {

    public static final ModelLayerLocation HUMAN = layer("human");
    public static final ModelLayerLocation STILL = layer("still_one");
    public static final ModelLayerLocation RUNNER = layer("runner");

    /**
     * Pairs the given name, passed through LastLogin.id, with the layer name "main".
     */
    private static ModelLayerLocation layer(String name) {
        return new ModelLayerLocation(LastLogin.id(name), "main");
    }

    /**
     * Maps a short name to a PNG under textures/entity. For example, "runner" becomes
     * textures/entity/runner.png, resolved through LastLogin.id.
     */
    static ResourceLocation tex(String name) {
        return LastLogin.id("textures/entity/" + name + ".png");
    }

    private static final ResourceLocation VISITOR = tex("visitor");
    private static final ResourceLocation STILL_TEX = tex("still_one");
    private static final ResourceLocation RUNNER_TEX = tex("runner");
    /**
     * One texture for each figure skin.
     */
    private static final ResourceLocation[] FIGURES = new ResourceLocation[Figure.SKINS];

    static {
        // Fills figure_0 through figure_(SKINS-1), so a skin index maps directly to its texture
        // slot.
        for (int i = 0; i < FIGURES.length; i++) {
            FIGURES[i] = tex("figure_" + i);
        }
    }

    /**
     * Registers the mesh factory for each layer key; the renderer factories below bake these same
     * keys.
     */
    static void layers(EntityRenderersEvent.RegisterLayerDefinitions e) {
        e.registerLayerDefinition(HUMAN, OldHumanModel::createLayer);
        e.registerLayerDefinition(STILL, CrawlerModel::createLayer);
        e.registerLayerDefinition(RUNNER, RunnerModel::createLayer);
    }

    static void renderers(EntityRenderersEvent.RegisterRenderers e) {
        e.registerEntityRenderer(ModEntities.VISITOR.get(),
                ctx -> new Simple<>(ctx, new OldHumanModel<>(ctx.bakeLayer(HUMAN)), v -> VISITOR, 0.5F, false));
        // floorMod keeps the index inside the array even for a negative or oversized body value.
        // With four textures, body 5 picks figure_1 and body -1 picks figure_3. Only figures pass
        // true for names, so only they can show a custom name.
        e.registerEntityRenderer(ModEntities.FIGURE.get(),
                ctx -> new Simple<>(ctx, new OldHumanModel<>(ctx.bakeLayer(HUMAN)),
                        f -> FIGURES[Math.floorMod(f.body(), FIGURES.length)], 0.5F, true));
        e.registerEntityRenderer(ModEntities.STILL_ONE.get(),
                ctx -> new Crawler(ctx, new CrawlerModel(ctx.bakeLayer(STILL))));
        e.registerEntityRenderer(ModEntities.RUNNER.get(),
                ctx -> new Simple<>(ctx, new RunnerModel(ctx.bakeLayer(RUNNER)), r -> RUNNER_TEX, 0.6F, false));
    }

    /** A mob renderer that only needs a skin, a shadow, and — for the figures — a name. */
    static class Simple<T extends Haunt, M extends EntityModel<T>> extends MobRenderer<T, M> {
        /**
         * Called on every texture lookup, which lets a renderer vary the texture per entity.
         */
        private final Function<T, ResourceLocation> skin;
        /**
         * When false, custom names stay hidden even if the entity has one.
         */
        private final boolean names;

        Simple(EntityRendererProvider.Context ctx, M model, Function<T, ResourceLocation> skin,
               float shadow, boolean names) {
            super(ctx, model, shadow);
            this.skin = skin;
            this.names = names;
        }

        @Override
        public ResourceLocation getTextureLocation(T e) {
            return skin.apply(e);
        }

        @Override
        protected boolean shouldShowName(T e) {
            return names && e.hasCustomName();
        }

        @Override
        protected void scale(T e, PoseStack pose, float partial) {
            // Draws every Simple-rendered mob at 15/16 of model size; Crawler replaces this method
            // rather than adding to it.
            pose.scale(0.9375F, 0.9375F, 0.9375F);
        }
    }

    static class Crawler extends Simple<StillOne, CrawlerModel> {
        Crawler(EntityRendererProvider.Context ctx, CrawlerModel model) {
            // Uses a fixed texture, no shadow and no name display.
            super(ctx, model, s -> STILL_TEX, 0.0F, false);
        }

        @Override
        protected void scale(StillOne e, PoseStack pose, float partial) {
            // The translate runs before the half-turn about Z, and the 1.35 scale then applies to
            // the flipped pose, so a ceiling body is both inverted and enlarged.
            if (e.body() == StillOne.CEILING) {
                // The ceiling body is drawn upside down.
                pose.translate(0.0F, -4.0F, 0.0F);
                pose.mulPose(Axis.ZP.rotation(Mth.PI));
            }
            pose.scale(1.35F, 1.35F, 1.35F);
        }
    }

    private Renderers() {
    }
}
