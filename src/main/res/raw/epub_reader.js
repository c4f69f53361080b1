/*
 * Paging, search and highlights of one spine item in the e-book reader's web views
 * (ReaderUtil.prepareContentForCurrentState puts it in the page's head). A reflowable page is laid
 * out in columns as wide as the view, so page n is the view scrolled n widths to the right.
 * The reader's answers go to its JavaScriptCallback, named HTMLOUT.
 */

function epubWidth() {
    return window.innerWidth || document.documentElement.clientWidth;
}

function epubPageCount() {
    if (EPUB_FIXED_LAYOUT) {
        return 1;
    }
    return Math.max(1, Math.ceil((document.documentElement.scrollWidth - 1) / epubWidth()));
}

function epubPageOf(node) {
    var rects = node.getClientRects();
    var rect = rects.length > 0 ? rects[0] : node.getBoundingClientRect();
    var page = Math.floor((rect.left + window.pageXOffset + 1) / epubWidth());
    return Math.max(0, Math.min(page, epubPageCount() - 1));
}

function epubGoTo(page) {
    page = Math.max(0, Math.min(page, epubPageCount() - 1));
    window.scrollTo(page * epubWidth(), 0);
    return page;
}

/* The page's text nodes in document order, and where each starts in their joined text. */
function epubText() {
    var walker = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT, null, false);
    var nodes = [], starts = [], all = '', node;
    while ((node = walker.nextNode())) {
        nodes.push(node);
        starts.push(all.length);
        all += node.nodeValue;
    }
    return {nodes: nodes, starts: starts, all: all};
}

/* Where the occurrences of text start in the joined text (matches do not overlap). */
function epubMatches(all, text, ignoreCase) {
    var found = [];
    if (!text) {
        return found;
    }
    var hay = ignoreCase ? all.toLowerCase() : all;
    var needle = ignoreCase ? text.toLowerCase() : text;
    var at = hay.indexOf(needle);
    while (at >= 0) {
        found.push(at);
        at = hay.indexOf(needle, at + needle.length);
    }
    return found;
}

/* A range over the given occurrence (0 for the first) of text, or null. */
function epubFind(text, occurrence, ignoreCase) {
    var t = epubText();
    var at = epubMatches(t.all, text, ignoreCase)[occurrence];
    if (at === undefined) {
        return null;
    }
    var end = at + text.length, i, range = document.createRange();
    for (i = t.nodes.length - 1; i > 0 && t.starts[i] > at; i--) {
    }
    range.setStart(t.nodes[i], at - t.starts[i]);
    for (i = t.nodes.length - 1; i > 0 && t.starts[i] >= end; i--) {
    }
    range.setEnd(t.nodes[i], end - t.starts[i]);
    return range;
}

/* Wraps the text of the range in spans of the class; returns the first span. */
function epubWrap(range, className, annotationId) {
    var t = epubText(), parts = [], i, first = null;
    for (i = 0; i < t.nodes.length; i++) {
        var node = t.nodes[i];
        if (!range.intersectsNode(node)) {
            continue;
        }
        var start = node === range.startContainer ? range.startOffset : 0;
        var end = node === range.endContainer ? range.endOffset : node.nodeValue.length;
        if (end > start) {
            parts.push({node: node, start: start, end: end});
        }
    }
    for (i = 0; i < parts.length; i++) {
        var part = parts[i].node;
        if (parts[i].start > 0) {
            part = part.splitText(parts[i].start);
        }
        if (parts[i].end - parts[i].start < part.nodeValue.length) {
            part.splitText(parts[i].end - parts[i].start);
        }
        var span = document.createElement('span');
        span.className = className;
        if (annotationId !== undefined) {
            span.setAttribute('data-annotation-id', annotationId);
            span.onclick = epubAnnotationClick;
        }
        part.parentNode.insertBefore(span, part);
        span.appendChild(part);
        first = first || span;
    }
    return first;
}

function epubAnnotationClick(event) {
    HTMLOUT.onAnnotationClick(parseInt(this.getAttribute('data-annotation-id'), 10));
    event.stopPropagation();
}

/* Shows a page of this item after a scroll, telling the reader how far it moved. */
function epubShow(page) {
    HTMLOUT.setCurrentPage(epubGoTo(page));
    HTMLOUT.onPageScroll();
}

function pageScroll(page) {
    epubGoTo(page);
    HTMLOUT.onPageScroll();
}

function moveToAnchor(anchor) {
    var element = document.getElementById(String(anchor).replace(/^#/, ''));
    epubShow(element ? epubPageOf(element) : 0);
}

function goToHighlight(annotationId, text) {
    var span = document.querySelector('span[data-annotation-id="' + annotationId + '"]');
    var range = span ? null : epubFind(text, 0, false);
    epubShow(span ? epubPageOf(span) : (range ? epubPageOf(range) : 0));
}

function goToSearch(occurrence, text) {
    removeHighlight();
    var range = epubFind(text, occurrence, true);
    var span = range ? epubWrap(range, 'epub-search') : null;
    epubShow(span ? epubPageOf(span) : 0);
}

function countSearchResults(text) {
    HTMLOUT.getSearchResult(epubMatches(epubText().all, text, true).length);
}

function getAllPagesInfo(position) {
    HTMLOUT.getContentWidth(String(epubPageCount()), position, null);
}

/* The text shown on each page, for reading aloud. */
function getAllPagesText(position) {
    var count = epubPageCount(), texts = [], t = epubText(), i;
    for (i = 0; i < count; i++) {
        texts.push('');
    }
    for (i = 0; i < t.nodes.length; i++) {
        var node = t.nodes[i], tag = node.parentNode.nodeName.toLowerCase();
        if (tag === 'script' || tag === 'style' || !node.nodeValue.trim()) {
            continue;
        }
        var range = document.createRange();
        range.selectNodeContents(node);
        var rects = range.getClientRects();
        if (rects.length === 0) {
            continue;
        }
        var firstPage = epubPageOf(range);
        var lastRect = rects[rects.length - 1];
        var lastPage = Math.min(count - 1, Math.floor((lastRect.left + window.pageXOffset + 1) / epubWidth()));
        if (firstPage === lastPage) {
            texts[firstPage] += ' ' + node.nodeValue;
            continue;
        }
        /* A text broken across pages is placed word by word. */
        var word = /\S+\s*/g, match;
        while ((match = word.exec(node.nodeValue)) !== null) {
            range.setStart(node, match.index);
            range.setEnd(node, match.index + match[0].length);
            texts[epubPageOf(range)] += match[0];
        }
    }
    for (i = 0; i < count; i++) {
        texts[i] = texts[i].replace(/\s+/g, ' ').trim();
    }
    HTMLOUT.getContentText(String(count), position, texts);
}

/* annotations: [{id, text, index}], index being which occurrence of text is meant. */
function highlightAnnotations(annotations) {
    for (var i = 0; i < annotations.length; i++) {
        if (!document.querySelector('span[data-annotation-id="' + annotations[i].id + '"]')) {
            var range = epubFind(annotations[i].text, annotations[i].index, false);
            if (range) {
                epubWrap(range, 'epub-annotation', annotations[i].id);
            }
        }
    }
}

function highlightText(text, occurrence) {
    removeHighlight();
    var range = epubFind(text, occurrence, false);
    if (range) {
        epubWrap(range, 'epub-tts');
    }
}

function removeHighlight() {
    var spans = document.querySelectorAll('span.epub-search, span.epub-tts');
    for (var i = 0; i < spans.length; i++) {
        var parent = spans[i].parentNode;
        while (spans[i].firstChild) {
            parent.insertBefore(spans[i].firstChild, spans[i]);
        }
        parent.removeChild(spans[i]);
        parent.normalize();
    }
}

/* Sends the selected text: for a note with which occurrence of it is selected, for the
 * dictionary only a single word. */
function getSelectionText(annotate) {
    var selection = window.getSelection();
    var text = selection && selection.rangeCount > 0 ? selection.toString() : '';
    if (!text.trim()) {
        HTMLOUT.onGetTextWithIndex('NOT_FOUND', '', 0, annotate);
        return;
    }
    var range = selection.getRangeAt(0);
    if (!annotate) {
        HTMLOUT.onGetTextWithIndex(text.trim().split(/\s+/).length > 1 ? '1_WORD_ALLOWED' : '', text.trim(), 0, false);
        return;
    }
    if (text.trim().length < 3) {
        HTMLOUT.onGetTextWithIndex('SIZE_ERROR', text, 0, true);
        return;
    }
    var annotations = document.querySelectorAll('span.epub-annotation');
    for (var i = 0; i < annotations.length; i++) {
        if (range.intersectsNode(annotations[i])) {
            HTMLOUT.onGetTextWithIndex('ALREADY_SELECTED', text, 0, true);
            return;
        }
    }
    var before = document.createRange();
    before.selectNodeContents(document.body);
    before.setEnd(range.startContainer, range.startOffset);
    var start = before.toString().length;
    var occurrence = epubMatches(epubText().all, text, false).filter(function (at) {
        return at < start;
    }).length;
    selection.removeAllRanges();
    HTMLOUT.onGetTextWithIndex('', text, occurrence, true);
}

document.addEventListener('play', function (event) {
    if (window.HTMLOUT) {
        var media = event.target;
        media.pause();
        if (media.nodeName.toLowerCase() === 'video') {
            HTMLOUT.playVideo(media.currentSrc || media.src);
        } else {
            HTMLOUT.playAudio(media.currentSrc || media.src);
        }
    }
}, true);

window.addEventListener('load', function () {
    if (window.HTMLOUT) {
        HTMLOUT.onLoad();
    }
});
