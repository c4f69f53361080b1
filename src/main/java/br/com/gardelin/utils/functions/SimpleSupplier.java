package br.com.gardelin.utils.functions;

/**
 * Gives one value, made or read when it is asked for.
 */
public interface SimpleSupplier<T> {

    T get();
}
