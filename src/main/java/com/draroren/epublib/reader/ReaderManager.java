package com.draroren.epublib.reader;

import android.content.Context;

import com.draroren.content.base.model.FileModel;
import com.draroren.epublib.epub.Book;
import com.draroren.epublib.reader.model.ReaderAuthorModel;
import com.draroren.epublib.reader.model.ReaderBookModel;
import com.draroren.epublib.reader.model.ReaderChapterModel;
import com.draroren.epublib.reader.model.ReaderContentModel;
import com.draroren.epublib.ui.FileNotDecodedException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens a downloaded book for the reader. The files are read through the reader's own
 * BookFileReader, which decrypts them.
 */
public class ReaderManager {

    private final BookFileReader bookFileReader;

    /**
     * The context is the caller's; the book is read from its files alone.
     */
    public ReaderManager(Context context, BookFileReader bookFileReader) {
        this.bookFileReader = bookFileReader;
    }

    /**
     * bookFile is the downloaded file (FileModel.getContentPath): the book is read from the folder
     * it was unpacked into beside it ("book" gives "bookextracted"). A folder is read as it is.
     * Every spine item's text is read now, in spine order.
     */
    public ReaderBookModel getBookObject(String bookFile) throws FileNotDecodedException, IOException {
        File file = new File(bookFile);
        File folder = file.isDirectory() ? file
                : new File(file.getParentFile(), FileModel.getFileNameWithoutExtension(file.getName()) + "extracted");

        Book book = new Book(folder, bookFileReader);

        List<ReaderAuthorModel> authors = new ArrayList<>();
        for (String author : book.getAuthors()) {
            authors.add(new ReaderAuthorModel(author));
        }

        List<ReaderContentModel> contents = new ArrayList<>();
        for (String id : book.getSpine()) {
            String href = book.getHref(id);
            contents.add(new ReaderContentModel(book.read(href), id, href));
        }

        List<ReaderChapterModel> chapters = new ArrayList<>(book.getTableOfContents());

        return new ReaderBookModel(authors, contents, chapters, book);
    }

    /**
     * Reads the text of one file of a book.
     */
    public interface BookFileReader {
        String readFileData(File file) throws FileNotDecodedException;
    }
}
