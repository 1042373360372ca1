/*
 * Base for DAOs that share one ORMLite ConnectionSource; each generic helper builds a Dao for the
 * given class and creates or updates the given object, passing any exception on to the caller.
 */
package com.bn.hon.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;

import java.util.List;

public abstract class BasicDao {
	protected ConnectionSource connectionSource;
	
	public BasicDao(ConnectionSource cs) {
		connectionSource = cs;
	}

	/**
	 * Inserts items one at a time; no transaction is opened here, so rows created before a failing
	 * item stay unless the caller wraps the call in one. An empty list inserts nothing.
	 */
	public <E> void saveList(List<E> list, Class<E> cls) throws Exception {

		try {
			Dao<E,Integer> dao = DaoManager.createDao(connectionSource, cls);
			for (E vo : list) {
				dao.create(vo);
			}
		} catch (Exception e) {
			throw e;
		}

	}

	public <E> void save(E vo, Class<E> cls) throws Exception {

		try {
			Dao<E,Integer> dao = DaoManager.createDao(connectionSource, cls);
			dao.create(vo);
		} catch (Exception e) {
			throw e;
		}

	}

	public <E> void update(E vo, Class<E> cls) throws Exception {

		try {
			Dao<E,Integer> dao = DaoManager.createDao(connectionSource, cls);
			dao.update(vo);
		} catch (Exception e) {
			throw e;
		}

	}  
	
	/**
	 * Checks isCreated before isUpdated, so a status reporting both is named "create"; one
	 * reporting neither gives "unknown state".
	 */
	public String getState(Dao.CreateOrUpdateStatus state) {
		return state.isCreated() ? "create" : (state.isUpdated() ? "update"
				: "unknown state");
	}
}
