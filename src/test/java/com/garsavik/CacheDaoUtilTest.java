/*
 * Robolectric tests of CacheDaoUtil, which stores objects as JSON in CacheBean rows under a string
 * key. They cover round trips, in-place updates, eviction once the row limit is reached, and
 * refused arguments. Row counts are read straight from DataSupport.
 */
package com.garsavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.garsavik.dao.domain.CacheBean;
import com.garsavik.dao.service.CacheDaoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The JSON object cache on the LitePal stand-in (stubs/) over Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class CacheDaoUtilTest {

    /**
     * Plain value type; its two fields are what the JSON round trip must restore.
     */
    static class User {
        String name;
        int age;

        User(String name, int age) {
            this.name = name;
            this.age = age;
        }
    }

    @Before
    public void unlimited() {
        // The limit is a static field that initCacheNumber refuses to set to 0, so reflection
        // resets it before each test; otherwise the limit of 2 from the eviction test would carry
        // over.
        ReflectionHelpers.setStaticField(CacheDaoUtil.class, "mCacheNumber", 0);
    }

    @Test
    public void cachesQueriesUpdatesInPlaceAndClears() {
        CacheDaoUtil.cache(new User("ann", 30), "p1");
        User back = CacheDaoUtil.query(User.class, "p1");
        assertEquals("ann", back.name);
        assertEquals(30, back.age);
        assertNull(CacheDaoUtil.query(User.class, "p2"));

        // Caching under an existing key replaces its JSON and keeps a single row.
        CacheDaoUtil.cache(new User("ann", 31), "p1");
        assertEquals(31, CacheDaoUtil.query(User.class, "p1").age);
        assertEquals(1, DataSupport.count(CacheBean.class));

        CacheDaoUtil.clearCache();
        assertNull(CacheDaoUtil.query(User.class, "p1"));
        assertEquals(0, DataSupport.count(CacheBean.class));
    }

    @Test
    public void aFullCacheDropsItsOldestEntry() {
        CacheDaoUtil.initCacheNumber(2);
        CacheDaoUtil.cache(new User("a", 1), "1");
        CacheDaoUtil.cache(new User("b", 2), "2");
        // Re-caching key 2 updates in place: still two rows, so nothing is evicted.
        CacheDaoUtil.cache(new User("b", 3), "2");
        assertEquals(2, DataSupport.count(CacheBean.class));
        // A third key under the limit of 2 evicts key 1, the oldest row; key 2 keeps its updated
        // age of 3.
        CacheDaoUtil.cache(new User("c", 4), "3");
        assertEquals(2, DataSupport.count(CacheBean.class));
        assertNull(CacheDaoUtil.query(User.class, "1"));
        assertEquals(3, CacheDaoUtil.query(User.class, "2").age);
        assertEquals("c", CacheDaoUtil.query(User.class, "3").name);
    }

    @Test
    public void refusesZeroLimitAndNull() {
        try {
            CacheDaoUtil.initCacheNumber(0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            CacheDaoUtil.cache(null, "x");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
