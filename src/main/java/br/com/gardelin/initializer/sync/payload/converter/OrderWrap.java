package br.com.gardelin.initializer.sync.payload.converter;

/**
 * Mutable int holder, so the recursive conversions share and advance one counter.
 */
public class OrderWrap {
    /**
     * Running order counter, advanced for each mandatory content while converting payloads.
     **/
    @SuppressWarnings("FieldCanBeLocal") int value = 0;
}
