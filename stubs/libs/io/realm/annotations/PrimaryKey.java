/*
 * In-memory stand-in for Realm (io.realm), whose native engine can't load on a JVM.
 * Marks a model's primary key: copyToRealmOrUpdate and insertOrUpdate replace the stored object
 * with the same key. Kept at run time, as the stand-in finds it by reflection.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
