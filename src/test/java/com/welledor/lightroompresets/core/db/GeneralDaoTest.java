/*
 * Reads the feed file under stubs/server/data and maps it with DatabaseDataMapper into five entity
 * lists. GeneralDao.invalidateData then writes them into the app's Room database. The test writes
 * the feed twice, so the second write meets rows already stored. It then checks one category's
 * presets, reviews and labels, and that every story joins its own preset. LauncherOfflineTest
 * reuses storeFeed to give the launcher stored data.
 */
package com.welledor.lightroompresets.core.db;

import androidx.room.Room;

import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.welledor.lightroompresets.AppTestBase;
import com.welledor.lightroompresets.core.App;
import com.welledor.lightroompresets.core.data.mapper.DatabaseDataMapper;
import com.welledor.lightroompresets.core.db.dao.GeneralDao;
import com.welledor.lightroompresets.core.db.entities.Category;
import com.welledor.lightroompresets.core.db.entities.CategoryReview;
import com.welledor.lightroompresets.core.db.entities.Preset;
import com.welledor.lightroompresets.core.db.entities.PresetsCategoriesCrossRef;
import com.welledor.lightroompresets.core.db.entities.Story;
import com.welledor.lightroompresets.core.db.entities.embedded.CategoryWithPresets;
import com.welledor.lightroompresets.core.db.entities.embedded.StoryWithPreset;
import com.welledor.lightroompresets.core.rest.responses.PresetsResponse;

import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class GeneralDaoTest extends AppTestBase {

    /** Writes the stand-in server's feed into the app's database with invalidateData. */
    public static AppDatabase storeFeed() throws IOException {
        // The path is relative, so it resolves against the working directory of the test run. Gson
        // fills PresetsResponse from the file's raw UTF-8 text.
        PresetsResponse feed = new Gson().fromJson(new String(Files.readAllBytes(
                Paths.get("stubs/server/data/presets.json")), StandardCharsets.UTF_8), PresetsResponse.class);
        List<Preset> presets = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Story> stories = new ArrayList<>();
        List<PresetsCategoriesCrossRef> refs = new ArrayList<>();
        List<CategoryReview> reviews = new ArrayList<>();
        // The mapper fills the five lists passed in. They start empty on each call, so each call
        // holds exactly one copy of the feed.
        DatabaseDataMapper.mapDataResponseToDatabase(feed, presets, categories, stories, refs, reviews);
        // Opens the same file name, "local.db", each time. Main-thread queries are allowed so that
        // the blocking reads in the test can run on the test thread. The caller owns the returned
        // database and closes it.
        AppDatabase db = Room.databaseBuilder(App.self(), AppDatabase.class, "local.db").allowMainThreadQueries().build();
        db.generalDao().invalidateData(presets, categories, stories, refs, reviews);
        return db;
    }

    @Test
    public void relationQueriesReturnWhatInvalidateDataWrote() throws IOException {
        // The first database is closed before the second one opens the same file.
        storeFeed().close();
        // every start writes the feed again: it replaces, never adds
        GeneralDao dao = storeFeed().generalDao();

        // blockingFirst takes the first list the DAO emits, and get(0) its only entry. The
        // argument 2 is the key the DAO looks the category up by.
        CategoryWithPresets film = dao.getCategoryWithPresets(2).blockingFirst().get(0);
        assertEquals("film_look", film.category.categoryIdString);
        assertEquals(1, film.category.feedPosition);
        // The ids are sorted so the check does not depend on relation order. Exactly 201 and 202
        // must come back; a second copy of either row would fail here.
        assertEquals(Arrays.asList(201, 202), Stream.of(film.presets).map(p -> p.id).sorted().toList());
        assertEquals(Arrays.asList("Lena"), Stream.of(film.reviews).map(r -> r.author).toList());
        assertEquals(Arrays.asList("faded"), Stream.of(film.presets).filter(p -> p.id == 201).single().labels);

        List<StoryWithPreset> stories = dao.getStoriesWithPreset().blockingFirst();
        // Three stories, each with presetId equal to the joined preset's id, so every story found
        // its preset.
        assertEquals(3, stories.size());
        for (StoryWithPreset story : stories) {
            assertEquals(story.story.presetId, story.preset.id);
        }
    }
}
