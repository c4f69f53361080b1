/*
 * Holds what the tabs of the reader's index screen observe, in five LiveData holders. The reader
 * pushes the title, table of contents and spine items in through their setters, while setContentId
 * fills bookmarks and annotations itself by querying the mark and annotation managers for one
 * book. Every setter uses setValue, so it must run on the main thread. The getters hand out the
 * mutable holders, so observers and any caller can also write to them.
 */
package com.draroren.epublib.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draroren.epublib.model.Annotation;
import com.draroren.epublib.model.AnnotationManager;
import com.draroren.epublib.model.Mark;
import com.draroren.epublib.model.MarkManager;
import com.draroren.epublib.reader.model.ReaderChapterModel;
import com.draroren.epublib.reader.model.ReaderContentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tabs of the reader's index screen show: the book's title, its table of contents and
 * spine items (from the reader) and the bookmarks and annotations stored for the book.
 */
public class TabLayoutViewModel extends ViewModel {

    /**
     * Each holder starts with no value, and its observers are not called until the matching setter
     * runs.
     */
    private final MutableLiveData<String> bookTitle = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<ReaderChapterModel>> chapterList = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<ReaderContentModel>> contentModelList = new MutableLiveData<>();
    private final MutableLiveData<List<Mark>> bookmarkList = new MutableLiveData<>();
    private final MutableLiveData<List<Annotation>> annotationList = new MutableLiveData<>();

    public MutableLiveData<String> getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String title) {
        bookTitle.setValue(title);
    }

    public MutableLiveData<ArrayList<ReaderChapterModel>> getChapterList() {
        return chapterList;
    }

    public void setChapterList(ArrayList<ReaderChapterModel> chapters) {
        chapterList.setValue(chapters);
    }

    public MutableLiveData<ArrayList<ReaderContentModel>> getContentModelList() {
        return contentModelList;
    }

    public void setContentModelList(ArrayList<ReaderContentModel> contents) {
        contentModelList.setValue(contents);
    }

    /**
     * Loads the book's bookmarks and annotations.
     */
    public void setContentId(int contentId) {
        // Each call fetches both lists again, replacing what an earlier book left, and stays on
        // the calling thread until the managers return.
        bookmarkList.setValue(new MarkManager().getMarkList(contentId));
        annotationList.setValue(new AnnotationManager().getAnnotationList(contentId));
    }

    public MutableLiveData<List<Mark>> getBookmarkList() {
        return bookmarkList;
    }

    public MutableLiveData<List<Annotation>> getAnnotationList() {
        return annotationList;
    }
}
