/*
 * Wraps one private SharedPreferences file named after the app's package behind typed getters and
 * setters, and stores objects as Base64 text of their Java serialized bytes. getInstance lazily
 * creates a shared instance, though the constructor is public too; each instance reuses one editor
 * for every write. The primitive and string setters commit synchronously, while saveObj applies
 * asynchronously.
 */
package com.elvetia.comm.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FOSSPUtil {

    private static FOSSPUtil instance;

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public FOSSPUtil(Application application) {
        sp = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * Reverses serialize: decodes Base64 without line wrapping, then reads a single object; any
     * failure prints the trace and returns null.
     */
    private static Object deserialize(String str) {
        byte[] value = Base64.decode(str.getBytes(), Base64.NO_WRAP);
        ByteArrayInputStream bais = new ByteArrayInputStream(value);
        Object reObject = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            reObject = ois.readObject();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reObject;
    }

    /**
     * An IOException, such as NotSerializableException for an object that is not Serializable,
     * leaves the result null.
     */
    private static String serialize(Object object) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String serStr = null;
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            serStr = new String(Base64.encode(baos.toByteArray(), Base64.NO_WRAP));
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return serStr;
    }

    /**
     * Not synchronized, and once the instance exists later arguments are ignored.
     */
    public static FOSSPUtil getInstance(Application application) {
        if (instance == null) {
            instance = new FOSSPUtil(application);
        }
        return instance;
    }

    /**
     * Removes every key in this file and commits synchronously.
     */
    public void clearData() {
        editor.clear();
        editor.commit();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key) {
        return sp.getLong(key, 0);
    }

    /**
     * A missing key, or text that fails to deserialize, gives null.
     */
    public Object getObj(String key) {
        String str = sp.getString(key, null);
        if (str != null) {
            return deserialize(str);
        }
        return null;
    }

    public SharedPreferences getSp() {
        return sp;
    }

    /**
     * A missing key gives an empty string, not null.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void saveObj(String key, Object obj) {
        String str = serialize(obj);
        editor.putString(key, str);
        editor.apply();
    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void setInt(String key, int i) {
        editor.putInt(key, i);
        editor.commit();
    }

    public void setLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public void setString(String key, String str) {
        editor.putString(key, str);
        editor.commit();
    }
}
