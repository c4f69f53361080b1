/*
 * In-memory stand-in for Realm (io.realm), whose native engine can't load on a JVM.
 * A configuration holds its own in-memory store, shared by every Realm instance opened with it;
 * the store lives as long as the configuration and is written to no file. A new store starts
 * empty at the configuration's schema version, so there is never an older file for the migration
 * to upgrade: it is kept as handed over, and not run.
 */
package io.realm;

public class RealmConfiguration {

    final RealmStore store = new RealmStore(true);
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
    }

    public static class Builder {
        private long schemaVersion;
        private RealmMigration migration;

        public Builder() {
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
