package io.realm;

/** Stand-in for Realm's RealmConfiguration (Realm's native core can't run on a JVM). */
public class RealmConfiguration {
  final String name;
  final long schemaVersion;

  private RealmConfiguration(Builder builder) {
    name = builder.name;
    schemaVersion = builder.schemaVersion;
  }

  public static class Builder {
    private String name = "default.realm";
    private long schemaVersion;

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    /** The stand-in's store has no schema to migrate; a changed schema starts it anew. */
    public Builder deleteRealmIfMigrationNeeded() {
      return this;
    }

    public Builder schemaVersion(long schemaVersion) {
      this.schemaVersion = schemaVersion;
      return this;
    }

    public RealmConfiguration build() {
      return new RealmConfiguration(this);
    }
  }
}
