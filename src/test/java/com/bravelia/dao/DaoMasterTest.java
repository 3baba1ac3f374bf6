/*
 * Opens a fresh greenDAO database and checks that its session holds 26 DAOs. For each DAO it
 * inserts a default-constructed entity, clears the cache and reads the row back, once by listing
 * the table and once by the returned row id.
 */
package com.bravelia.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoMasterTest {

    @Test
    @SuppressWarnings("unchecked")
    public void everyTableTakesAnEntityAndGivesItBack() throws Exception {
        DaoMaster master = new DaoMaster(
                new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "dao-test", null).getWritableDb());
        DaoSession session = master.newSession();
        // Adding or removing an entity changes this count.
        assertEquals(26, session.getAllDaos().size());
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            // The entity class is the first type argument of the DAO's generic superclass;
            // newInstance needs a public no-argument constructor on every entity.
            Class<?> entityClass = (Class<?>) ((ParameterizedType) dao.getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];
            AbstractDao<Object, Object> typed = (AbstractDao<Object, Object>) dao;
            Object entity = entityClass.newInstance();
            long rowId = typed.insert(entity);

            // Without this, loadAll and load could return the cached instance instead of reading
            // the row.
            typed.detachAll();
            List<Object> rows = typed.loadAll();
            assertEquals(dao.getTablename(), 1, rows.size());
            assertNotNull(dao.getTablename(), typed.load(rowId));
        }
    }
}
