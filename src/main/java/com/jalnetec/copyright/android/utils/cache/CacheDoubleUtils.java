/*
 * Caches strings and objects per name in a memory map that is written through to a private
 * SharedPreferences file. Reads try memory first. On a miss they decode the disk text and keep the
 * result in memory, so values survive a restart. Objects are stored as Base64 of Java
 * serialization or of a marshalled Parcel, and must be read back with the matching getter.
 */
package com.jalnetec.copyright.android.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.jalnetec.copyright.android.AppContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A memory cache in front of a disk store, one per name. Values are kept on disk as text:
 * objects as Base64 of their serialized or parcelled bytes.
 */
public class CacheDoubleUtils {

    private static final Map<String, CacheDoubleUtils> CACHE_MAP = new HashMap<>();

    /**
     * Holds the objects passed to put themselves, so later changes to a stored object show in
     * reads from memory but not on disk.
     */
    private final Map<String, Object> mMemory = new HashMap<>();
    private final SharedPreferences mDisk;

    private CacheDoubleUtils(String cacheName) {
        // Each name has its own file, "cache_" plus the name, so clear on one cache leaves the
        // others alone.
        mDisk = AppContext.getInstance().getSharedPreferences("cache_" + cacheName, Context.MODE_PRIVATE);
    }

    public static synchronized CacheDoubleUtils getInstance(String cacheName) {
        CacheDoubleUtils cache = CACHE_MAP.get(cacheName);
        if (cache == null) {
            cache = new CacheDoubleUtils(cacheName);
            CACHE_MAP.put(cacheName, cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        mMemory.put(key, value);
        // commit writes synchronously and blocks the caller until the file is written.
        mDisk.edit().putString(key, value).commit();
    }

    public void put(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
            // On a failure nothing is stored, in memory or on disk.
            return;
        }
        mMemory.put(key, value);
        mDisk.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
    }

    public void put(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        // marshall has already copied the bytes out, so the parcel can be recycled here.
        parcel.recycle();
        mMemory.put(key, value);
        mDisk.edit().putString(key, Base64.encodeToString(bytes, Base64.NO_WRAP)).commit();
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        Object value = mMemory.get(key);
        // A non-String in memory falls through to disk, which then returns the Base64 text of a
        // stored object.
        if (value instanceof String) {
            return (String) value;
        }
        return mDisk.getString(key, defaultValue);
    }

    public Object getSerializable(String key) {
        Object value = mMemory.get(key);
        // Whatever put stored under the key is returned as it is.
        if (value != null) {
            return value;
        }
        String text = mDisk.getString(key, null);
        if (text == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            value = in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A failed decode reads as missing and leaves memory unchanged.
            return null;
        }
        mMemory.put(key, value);
        return value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParcelable(String key, Parcelable.Creator<T> creator) {
        Object value = mMemory.get(key);
        if (value != null) {
            return (T) value;
        }
        String text = mDisk.getString(key, null);
        if (text == null) {
            return null;
        }
        byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end, so it is reset before the creator reads.
        parcel.setDataPosition(0);
        T result = creator.createFromParcel(parcel);
        parcel.recycle();
        mMemory.put(key, result);
        return result;
    }

    public void remove(String key) {
        mMemory.remove(key);
        mDisk.edit().remove(key).commit();
    }

    public void clear() {
        mMemory.clear();
        mDisk.edit().clear().commit();
    }
}
