/*
 * Holds two required classes and an optional third so they compare and hash together as one key.
 * The set methods overwrite the fields in place, so one instance can be reused. Changing a key
 * while it sits in a hash-based collection changes its hash code.
 */
package com.bumptech.glide.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A key built from two classes and an optional third class.
 */
public class MultiClassKey {

    public Class<?> first;
    public Class<?> second;
    public Class<?> third;

    public MultiClassKey() {
    }

    public MultiClassKey(@NonNull Class<?> first, @NonNull Class<?> second) {
        set(first, second);
    }

    public MultiClassKey(@NonNull Class<?> first, @NonNull Class<?> second,
                         @Nullable Class<?> third) {
        set(first, second, third);
    }

    public void set(@NonNull Class<?> first, @NonNull Class<?> second) {
        set(first, second, null);
    }

    public void set(@NonNull Class<?> first, @NonNull Class<?> second,
                    @Nullable Class<?> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public String toString() {
        // third is left out, so keys that differ only in their third class print the same.
        return "MultiClassKey{" +
                "first=" + first +
                ", second=" + second +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o != null && getClass() == o.getClass()) {
            MultiClassKey that = (MultiClassKey) o;

            // first and second are compared directly and must be non-null; third may be null on
            // either side.
            return first.equals(that.first)
                    && second.equals(that.second)
                    && Util.bothNullOrEqual(third, that.third);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Agrees with equals. With third null, the result is 31 * (31 * hash(first) +
        // hash(second)).
        int result = first.hashCode();
        result = 31 * result + second.hashCode();
        result = 31 * result + (third != null ? third.hashCode() : 0);
        return result;
    }
}
