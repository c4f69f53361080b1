/*
 * Stores the reader's notes and bookmarks through AnnotationManager and MarkManager, on a Realm
 * default configuration set up before each test, and reads them back both from the managers and
 * from a TabLayoutViewModel given a content id. Annotations are queried by content and spine index
 * and edited by id; bookmarks are looked up and removed by content, spine index and progress, not
 * by id.
 */
package com.draroren.epublib.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.draroren.epublib.viewmodel.TabLayoutViewModel;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's notes and bookmarks as its screens store them, and the lists of the index screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnotationAndMarkManagerTest {

    @Before
    public void setUp() {
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().build());
    }

    @Test
    public void annotationsAreAddedListedEditedAndRemoved() {
        AnnotationManager manager = new AnnotationManager();
        // Three notes for content 7 on spines 2, 0 and 2, and one for content 8 on spine 2 with
        // the same title as the first.
        manager.addAnnotation(new Annotation(7, "rio quieto", 1, "lembrar", 2));
        manager.addAnnotation(new Annotation(7, "margem", 0, "outra", 0));
        manager.addAnnotation(new Annotation(7, "ponte", 0, "mais uma", 2));
        manager.addAnnotation(new Annotation(8, "rio quieto", 0, "outro livro", 2));

        List<Annotation> spine = manager.getAnnotationListFromSpineIndex(7, 2);
        // Only content 7's two notes on spine 2 match: the spine 0 note and content 8's note are
        // left out.
        assertEquals(2, spine.size());
        Annotation first = spine.get(0);
        assertEquals("rio quieto", first.getTitle());
        assertEquals(1, first.getTitleIndex());
        // Ids are never passed in, yet the two notes get different ones.
        assertNotEquals(first.getId(), spine.get(1).getId());
        assertEquals("lembrar", manager.getAnnotation(first.getId()).getMsg());

        // An Annotation built with an existing id and a new message replaces the stored note; the
        // count of 2 shows nothing was added.
        manager.updateAnnotation(new Annotation(first.getId(), 7, first.getTitle(), first.getTitleIndex(), "relido", 2));
        assertEquals("relido", manager.getAnnotation(first.getId()).getMsg());
        assertEquals(2, manager.getAnnotationListFromSpineIndex(7, 2).size());

        manager.removeAnnotation(first);
        assertNull(manager.getAnnotation(first.getId()));
        // With the first note gone, ponte is the only note left on spine 2.
        assertEquals("ponte", manager.getAnnotationListFromSpineIndex(7, 2).get(0).getTitle());

        TabLayoutViewModel viewModel = new TabLayoutViewModel();
        viewModel.setContentId(7);
        List<String> titles = new ArrayList<>();
        for (Annotation annotation : viewModel.getAnnotationList().getValue()) titles.add(annotation.getTitle());
        // The view model lists content 7's remaining notes across all spines: margem before ponte.
        assertEquals(List.of("margem", "ponte"), titles);
    }

    @Test
    public void bookmarksAreFoundAndRemovedByTheirPlace() {
        MarkManager manager = new MarkManager();
        // Two bookmarks for content 7 and one for content 9 at the same place as the first.
        manager.addMark(new Mark(7, 3, 50f));
        manager.addMark(new Mark(7, 1, 25f));
        manager.addMark(new Mark(9, 3, 50f));

        assertTrue(manager.isMarked(7, 3, 50f));
        // Same content and spine but another progress is not marked, so progress is part of the
        // match.
        assertFalse(manager.isMarked(7, 3, 25f));

        // The reader removes a bookmark by a new Mark of the same place, without its id.
        manager.removeMark(new Mark(7, 3, 50f));
        assertFalse(manager.isMarked(7, 3, 50f));
        // Removal touches only content 7; content 9's bookmark at the same spine and progress
        // stays.
        assertTrue(manager.isMarked(9, 3, 50f));

        // Added after the spine 1 bookmark, yet it is listed first below.
        manager.addMark(new Mark(7, 0, 75f));
        TabLayoutViewModel viewModel = new TabLayoutViewModel();
        viewModel.setContentId(7);
        List<Mark> marks = viewModel.getBookmarkList().getValue();
        assertEquals(2, marks.size());
        // Content 7 keeps (1, 25) and (0, 75); spine 0 comes first although it was added last, so
        // the list is ordered by spine index.
        assertEquals(0, marks.get(0).getSpineIndex());
        assertEquals(25f, marks.get(1).getSpineProgress(), 0f);
        // The two bookmarks read back have different ids.
        assertNotEquals(marks.get(0).getId(), marks.get(1).getId());
    }
}
