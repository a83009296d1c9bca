/*
 * Checks DBManager's database with a fresh DBManager for each test. ConfigModel rows go through
 * its insert-or-replace and query methods. VisitEvents rows go through greenDAO sessions opened on
 * its writable and readable databases.
 */
package com.dorvilia.talkpallive.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dorvilia.talkpallive.model.ConfigModel;
import com.dorvilia.talkpallive.model.DaoMaster;
import com.dorvilia.talkpallive.model.VisitEvents;
import com.dorvilia.talkpallive.model.VisitEventsDao;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The "talkpal_db" database: the config that ConfigHelper stores and Share/Pay read, and the visit
 * events that VisitEventsUtils keeps until they are posted (the same DAO calls it makes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the app's application class is not in the build yet
public class DBManagerTest {

    private DBManager dbManager;

    @Before
    public void setUp() {
        dbManager = new DBManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Runs after every test, a failed one included, so the database opened here is closed
        // before the next setUp.
        dbManager.getWritableDatabase().close();
        dbManager.releaseInstance();
    }

    @Test
    public void aStoredConfigIsReadBackAndReplacedInPlace() {
        // A null id lets the database assign one on insert, and the next assert checks that it
        // did.
        ConfigModel config = new ConfigModel(null, 3, "https://www.lessons.example/homeplugin.apk",
                "new home", "share us", "about us", 0.8f);
        dbManager.insertOrReplaceConfig(config);
        assertNotNull(config.getId());

        config.setShare_tips("share again");
        // Same id, so the row is replaced rather than added: the query finds one row, which holds
        // the new share tip.
        dbManager.insertOrReplaceConfig(config);

        List<ConfigModel> configs = dbManager.queryConfigs();
        assertEquals(1, configs.size());
        ConfigModel read = configs.get(0);
        assertEquals(config.getId(), read.getId());
        assertEquals(3, read.getHomePluginVersion());
        assertEquals("https://www.lessons.example/homeplugin.apk", read.getHomePluginApkUrl());
        assertEquals("new home", read.getHomePluginUpdateContent());
        assertEquals("share again", read.getShare_tips());
        assertEquals("about us", read.getAbout_us_tips());
        // A delta of 0 means the float must come back exactly as stored, 0.8f.
        assertEquals(0.8f, read.getMax_discount(), 0f);
    }

    @Test
    public void visitEventsAreSavedLoadedAndDeleted() {
        VisitEvents view = new VisitEvents(null, "e1", "11", "{id:5}", "2026-12-15T10:00:00.000+0000",
                "visit", "visitor", "token");
        VisitEvents click = new VisitEvents(null, "e2", "14", "{id:7}", "2026-12-15T10:00:01.000+0000",
                "visit", "visitor", null);
        // insertInTx writes both rows in one transaction and sets each entity's generated ve_id.
        new DaoMaster(dbManager.getWritableDatabase()).newSession().getVisitEventsDao()
                .insertInTx(Arrays.asList(view, click));
        assertNotNull(view.getVe_id());

        // A DAO on the readable database sees the rows written through the writable one.
        VisitEventsDao readDao = new DaoMaster(dbManager.getReadableDatabase()).newSession().getVisitEventsDao();
        List<VisitEvents> saved = readDao.queryBuilder().list();
        assertEquals(2, saved.size());
        assertEquals("e1", saved.get(0).getId());
        assertEquals("{id:5}", saved.get(0).getProperties());
        // The first row's token comes back intact, and the second row's null is read back as null,
        // not as an empty string.
        assertEquals("token", saved.get(0).getUser_token());
        assertEquals("14", saved.get(1).getName());
        assertEquals(null, saved.get(1).getUser_token());

        // Deletes by the key that insertInTx gave the first event, which leaves only the second.
        new DaoMaster(dbManager.getWritableDatabase()).newSession().getVisitEventsDao().delete(view);
        List<VisitEvents> left = readDao.queryBuilder().list();
        assertEquals(1, left.size());
        assertEquals("e2", left.get(0).getId());

        readDao.deleteAll();
        assertEquals(0, readDao.queryBuilder().list().size());
    }
}
