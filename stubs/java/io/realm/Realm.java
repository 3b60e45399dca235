package io.realm;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm (its native core can't run on a JVM): one in-process store shared by every
 * instance, kept as JSON in the app's files folder under the configuration's name and written at
 * each committed transaction, so that it outlives the process.
 */
public class Realm {
  private static final Gson GSON = new Gson();
  /** Record class name → its stored records. */
  private static Map<String, List<Object>> store;
  static Context context;
  static RealmConfiguration defaultConfiguration;

  private boolean closed;

  public static void init(Context context) {
    Realm.context = context.getApplicationContext();
  }

  public static void setDefaultConfiguration(RealmConfiguration configuration) {
    defaultConfiguration = configuration;
    store = null;
  }

  public static Realm getDefaultInstance() {
    synchronized (Realm.class) {
      if (store == null) {
        store = load();
      }
    }
    return new Realm();
  }

  private static File file() {
    return new File(context.getFilesDir(), defaultConfiguration.name);
  }

  private static Map<String, List<Object>> load() {
    Map<String, List<Object>> loaded = new LinkedHashMap<>();
    if (!file().exists()) {
      return loaded;
    }
    try (Reader reader = new FileReader(file())) {
      JsonObject json = GSON.fromJson(reader, JsonObject.class);
      for (Map.Entry<String, JsonElement> table : json.entrySet()) {
        Class<?> type = Class.forName(table.getKey());
        List<Object> records =
            GSON.fromJson(table.getValue(), TypeToken.getParameterized(List.class, type).getType());
        loaded.put(table.getKey(), records);
      }
    } catch (Exception e) {
      Log.e("Realm", "store unreadable, starting empty", e);
      loaded.clear();
    }
    return loaded;
  }

  private static void save() {
    try (Writer writer = new FileWriter(file())) {
      GSON.toJson(store, writer);
    } catch (Exception e) {
      Log.e("Realm", "store not written", e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <E> List<E> table(Class<E> type) {
    List<Object> table = store.get(type.getName());
    if (table == null) {
      table = new ArrayList<>();
      store.put(type.getName(), table);
    }
    return (List<E>) table;
  }

  static Object fieldValue(Object record, String fieldName) {
    try {
      Field field = record.getClass().getDeclaredField(fieldName);
      field.setAccessible(true);
      return field.get(record);
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("Invalid field name: " + fieldName, e);
    }
  }

  /** Gives each RealmList field that is still null an empty list, as a stored record has. */
  private static <E> E managed(E record) {
    for (Field field : record.getClass().getDeclaredFields()) {
      try {
        field.setAccessible(true);
        if (field.getType() == RealmList.class && field.get(record) == null) {
          field.set(record, new RealmList<>());
        }
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
    return record;
  }

  @SuppressWarnings("unchecked")
  private static <E> E copy(E record) {
    return (E) GSON.fromJson(GSON.toJson(record), record.getClass());
  }

  public boolean isClosed() {
    return closed;
  }

  public void close() {
    // This only sets a flag, and no other method here checks it, whereas a closed Realm instance
    // throws when it is used again.
    closed = true;
  }

  public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
    synchronized (Realm.class) {
      // The query starts from a snapshot of the table, so records added later never show in its
      // results, unlike Realm's results, which stay live.
      return new RealmQuery<>(table(type));
    }
  }

  /**
   * This does nothing, whereas Realm takes its write lock here and throws on writes made outside a
   * transaction; this stub refuses no write, and commitTransaction writes every table to the file.
   */
  public void beginTransaction() {
  }

  public void commitTransaction() {
    synchronized (Realm.class) {
      save();
    }
  }

  @SuppressWarnings("unchecked")
  public <E extends RealmObject> E copyToRealm(E record) {
    synchronized (Realm.class) {
      E stored = managed(copy(record));
      table((Class<E>) stored.getClass()).add(stored);
      return stored;
    }
  }

  public <E extends RealmObject> E createObject(Class<E> type) {
    synchronized (Realm.class) {
      try {
        E stored = managed(type.newInstance());
        table(type).add(stored);
        return stored;
      } catch (ReflectiveOperationException e) {
        throw new IllegalArgumentException(e);
      }
    }
  }

  public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> records) {
    List<E> copies = new ArrayList<>();
    for (E record : records) {
      copies.add(copy(record));
    }
    return copies;
  }
}
