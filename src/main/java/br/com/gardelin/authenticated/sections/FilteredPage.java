/*
 * Holds one tab's settings (title, name, predicate, empty-state image and message) and applies the
 * predicate to a list. All fields are final, so a page is fixed once built.
 */
package br.com.gardelin.authenticated.sections;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;

import java.util.List;

public class FilteredPage<T> {

    public final String title;
    public final String name;
    public final Predicate<T> filter;
    public final int emptyImage;
    public final String emptyMsg;

    public FilteredPage(String title, String name,
                            Predicate<T> filter,
                            int emptyImage,
                            String emptyMsg) {
        this.title = title;
        this.name = name;
        this.filter = filter;
        this.emptyImage = emptyImage;
        this.emptyMsg = emptyMsg;
    }

    /**
     * Returns a new list of the matching elements in their original order, without changing the
     * input. Example: [a, b, c] with a predicate that keeps only b gives [b]. An empty input gives
     * an empty list.
     */
    public List<T> filter(List<T> allContents) {

        return Stream.of(allContents).filter(filter).collect(Collectors.toList());

    }
}
