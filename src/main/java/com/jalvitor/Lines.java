/*
 * Holds the fixed text the mod shows: pages for several written books, fake chat lines, sign texts
 * of four lines each, and fake player names, with a random picker over any of these arrays. Each
 * book helper pairs one page array with a title and author and passes them to book, which turns
 * every string into one page of a written-book item. The arrays are package-private and are used
 * directly, so every caller shares the same instances, and a change to an element shows everywhere
 * it is used.
 */
package com.jalvitor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;

/**
 * The writing: book pages, signs, chat lines and names.
 */
public final class Lines {

    /**
     * Author of the diary and the hub note. The same name is also typed out inside the diary,
     * house sign and hub text, so changing it here does not update those strings.
     */
    public static final String OWNER = "kyle09";

    // ---------------------------------------------------------------- writing

    static final String[] DIARY = {
            // 1
            "july 3 2010\n\ngot minecraft today!! my cousin showed me it. "
                    + "this is my world. im going to build a house by the hill\n\n"
                    + "if you find this its MY world ok",

            // 2
            "july 4\n\nbuilt my house out of cobble and wood. made a farm. "
                    + "the fog is really thick, my computer is slow so i can only see a little bit\n\n"
                    + "its kind of cool",

            // 3
            "july 6\n\nthere was a guy standing far away in the fog. "
                    + "i thought it was a pig but it was a guy\n\n"
                    + "i didnt know singleplayer has other people",

            // 4
            "july 6 again\n\nhe was there again by the trees. i walked to him "
                    + "and then he wasnt there\n\n"
                    + "my cousin says its a glitch",

            // 5
            "july 9\n\nsomebody dug a tunnel next to my house. it goes down "
                    + "really far. i didnt dig it\n\n"
                    + "i put a sign on it",

            // 6
            "july 10\n\nall my torches were gone when i came back from the mine\n\n"
                    + "i heard walking behind me but nothing was there. "
                    + "i dont play at night anymore",

            // 7
            "july 11\n\nit said kyle09 joined the game\n\n"
                    + "i was already playing\n\n"
                    + "i am kyle09",

            // 8
            "july 12\n\nhe was IN my house. he doesnt have a face. "
                    + "he was just standing next to my bed looking at it\n\n"
                    + "i closed the game",

            // 9
            "july 13\n\nmom says its just a game.\n\n"
                    + "tonight is the third night since he came in my house. "
                    + "he stands closer every night",

            // 10, left blank
            "",
    };

    /// The note in the hub.
    static final String[] HUB_NOTE = {
            "this is my house but its wrong\n\nthere are three doors out in the fog\n\none east\none southwest\none northwest\n\neach goes somewhere worse",
            "you have to get out of all three of them\n\nthen you can sleep in the bed and wake up at home\n\nsomebody left instructions in each one",
            "i did two",
    };

    /// Maze: the tutorial left inside it.
    static final String[] MAZE = {
            "TUTORIAL\nhow to get out of the maze\n\n"
                    + "read ALL of this. i died 6 times working it out\n\n"
                    + "1. its a maze. there is only one way out",

            "2. put your RIGHT hand on the wall and never let go of it. "
                    + "follow it. its slow but it always works. no shortcuts\n\n"
                    + "3. the way out has moss on the walls round it. walk into the static",

            "4. there is something in here with you. it only moves when nothing is looking at it\n\n"
                    + "5. you cant see it in the dark. so in the dark it can always move. "
                    + "it puts the torches out",

            "6. use the torches. lots. behind you too. "
                    + "if you can see it, it cant come\n\n"
                    + "7. back away from it. dont look away for long\n\n"
                    + "good luck",
    };

    /// Server: don't turn your back, and hit the one wearing your name.
    static final String[] SERVER = {
            "TUTORIAL\nthe server\n\nnobody is online. the people you see arent people\n\n"
                    + "they dont move while you look at them",

            "1. dont turn your back on them. every time you look away they get closer. "
                    + "if one gets to you it hurts. a lot",

            "2. one of them is wearing YOUR name. read the names over their heads\n\n"
                    + "3. hit that one. ONLY that one. "
                    + "hit the wrong one and they all come",

            "4. when its gone a door opens at spawn. go through it\n\n"
                    + "ps. the chat isnt real either. dont answer it",
    };

    /// Far Lands: it can't see, but it hears you move.
    static final String[] FARLANDS = {
            "TUTORIAL\nthe far lands\n\nthis is where the world breaks. the thing out here is blind "
                    + "but it hears you move\n\n1. when you hear it scream STOP",

            "dont move. dont jump. wait till its gone. it comes really close. "
                    + "it sniffs you. DONT MOVE\n\n"
                    + "2. there are 3 towers out in the fog with torches on top",

            "3. climb each tower and light the netherrack on top with the flint and steel\n\n"
                    + "4. when all 3 are burning a door opens back here where you started",

            "the towers (press F3 to see where you are):\n\nx 88   z 8\n\nx -80   z -8\n\n"
                    + "x 8   z 56\n\nthe tops are at y 83",

            "dont run when its near. you cant outrun it\n\nnobody can",
    };

    /// Fake chat lines.
    static final String[] CHAT = {
            "hello?",
            "is someone there",
            "this is my world",
            "can you see him too",
            "dont look at him",
            "its not me",
    };

    /// Sign texts, four lines each.
    static final String[][] SIGNS = {
            {"", "who are you", "", ""},
            {"this is", "my world", "", ""},
            {"", "go home", "", ""},
            {"i didnt", "dig this", "", ""},
            {"", "he was here", "", ""},
            {"why are", "you still", "playing", ""},
            {"", "dont sleep", "", ""},
            {"", "", "turn back", ""},
            {"it doesnt", "have a face", "", ""},
    };

    /**
     * Four entries like SIGNS, one string per sign line, with empty strings for the blank lines.
     */
    static final String[] KEEP_OUT = {"KEEP OUT", "this is not", "my tunnel", ""};
    /**
     * Also four lines. Its second line spells the owner's name as literal text instead of using
     * OWNER, so it must be edited by hand if OWNER changes.
     */
    static final String[] HOUSE_SIGN = {"", "kyle09s house", "", ""};

    /**
     * Pool of fake player names for pick. Three of these spellings are also hard-coded as tutorial
     * authors below, so editing one here does not change those books.
     */
    static final String[] NAMES = {
            "Notchfan99", "xXcraftXx", "minerguy_2009", "dirtbuilder",
            "TNTboy", "steve_2", "creeper1337", "jeb_fan", "sk8rboi",
            "mine4life", "pigrider", "obsidian_kid", "Herb", "lolcat_10",
    };

    /**
     * Returns a uniformly random element. nextInt(a.length) yields 0 to length-1, so NAMES with 14
     * entries gives an index from 0 to 13. The array must not be empty.
     */
    static String pick(String[] a, RandomSource r) {
        return a[r.nextInt(a.length)];
    }

    // ---------------------------------------------------------------- books

    /**
     * Builds a written book with the given title, author and pages.
     */
    static ItemStack book(String title, String author, String[] text) {
        // Each string becomes exactly one page, in array order. DIARY's ten entries give a
        // ten-page book whose last page is blank.
        List<Filterable<Component>> pages = new ArrayList<>();
        for (String page : text) {
            // passThrough stores the same text as both the raw and the filtered version, so a
            // filtered view shows the page unchanged.
            pages.add(Filterable.passThrough(Component.literal(page)));
        }

        // The count is one. The title, author and pages live on the WRITTEN_BOOK_CONTENT component
        // set next.
        ItemStack stack = new ItemStack(Items.WRITTEN_BOOK);
        // Generation 2 marks the book as a copy of a copy, which the game will not copy further.
        // The true flag marks the pages as already resolved.
        stack.set(DataComponents.WRITTEN_BOOK_CONTENT, new WrittenBookContent(
                Filterable.passThrough(title), author, 2, pages, true));
        return stack;
    }

    /**
     * The diary and the hub note are signed with OWNER. The three tutorials below all share the
     * title Tutorial, so in game they differ only by author and pages.
     */
    static ItemStack diary() {
        return book("my world", OWNER, DIARY);
    }

    static ItemStack hubNote() {
        return book("read this", OWNER, HUB_NOTE);
    }

    static ItemStack mazeTutorial() {
        return book("Tutorial", "xXcraftXx", MAZE);
    }

    static ItemStack serverTutorial() {
        return book("Tutorial", "minerguy_2009", SERVER);
    }

    static ItemStack farlandsTutorial() {
        return book("Tutorial", "Notchfan99", FARLANDS);
    }

    /**
     * Has only static members and is never instantiated.
     */
    private Lines() {
    }
}
