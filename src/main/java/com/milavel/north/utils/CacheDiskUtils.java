/*
 * Stores serializable values on disk, one file per key, with an expiry time written before the
 * value. put and get use Java serialization under one class-wide lock, so calls from any instance
 * exclude each other. An expired or unreadable file reads as null.
 */
package com.milavel.north.utils;

import com.milavel.north.base.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 磁盘缓存：每个key一个文件，放在应用缓存目录的 disk_cache 下。
 * 文件里先写过期时间(毫秒，-1为永久)，再写值。读写在类锁上互斥。
 */
public class CacheDiskUtils {

    private final File cacheDir;

    private CacheDiskUtils(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * 所有数据都在磁盘上，每次取当前应用的缓存目录
     */
    public static CacheDiskUtils getInstance() {
        // Each call builds a new instance; instances share only the directory and the class lock.
        return new CacheDiskUtils(new File(BaseApplication.getContext().getCacheDir(), "disk_cache"));
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    /**
     * @param saveTime 保存时长(秒)，-1为永久
     */
    public void put(String key, Serializable value, int saveTime) {
        // The 1000L keeps the product in long arithmetic. For example, saveTime 60 gives now plus
        // 60,000 ms, and any negative value is stored as -1, meaning no expiry.
        long expire = saveTime < 0 ? -1 : System.currentTimeMillis() + saveTime * 1000L;
        synchronized (CacheDiskUtils.class) {
            cacheDir.mkdirs();
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile(key)))) {
                out.writeLong(expire);
                out.writeObject(value);
            } catch (Exception e) {
                LogUtils.e("缓存写入失败 " + key + " " + e);
                // A half-written file is removed, so a later read finds no entry instead of a
                // broken one.
                getFile(key).delete();
            }
        }
    }

    public String getString(String key) {
        Object value = get(key);
        // A stored value that is not a String is reported as absent here.
        return value instanceof String ? (String) value : null;
    }

    public Object getSerializable(String key) {
        return get(key);
    }

    public void remove(String key) {
        synchronized (CacheDiskUtils.class) {
            getFile(key).delete();
        }
    }

    private Object get(String key) {
        synchronized (CacheDiskUtils.class) {
            File file = getFile(key);
            if (!file.exists()) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                long expire = in.readLong();
                // Expiry is checked lazily on read. The stale file is deleted so later reads stop
                // at the exists check.
                if (expire != -1 && System.currentTimeMillis() > expire) {
                    file.delete();
                    return null;
                }
                return in.readObject();
            } catch (Exception e) {
                LogUtils.e("缓存读取失败 " + key + " " + e);
                return null;
            }
        }
    }

    private File getFile(String key) {
        try {
            // URL-encoding turns any key into a legal file name, and the prefix keeps these files
            // apart from other names.
            return new File(cacheDir, "c_" + URLEncoder.encode(String.valueOf(key), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
