// Stand-in for Firestore's class annotation written @u on the DTOs (extra document fields are ignored).
// The Firestore stand-in ignores fields without a setter for every class, so this is a marker only.
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface u {
}
