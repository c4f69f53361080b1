package br.com.gardelin.utils.functions;

import java.util.List;

/**
 * Gives the current list of contents each time it is asked.
 */
public interface Supplier<T> {

    List<T> get();
}
