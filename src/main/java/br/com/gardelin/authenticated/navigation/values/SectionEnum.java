package br.com.gardelin.authenticated.navigation.values;

import br.com.gardelin.R;

/**
 * The server's sections the app treats by id: the home section, its e-book sub-section and the
 * e-book section of the user's contents, minibooks, audiobooks and the business plan's section.
 * Each carries the label of its kind of content, or 0 when it has none.
 */
public enum SectionEnum {
    INICIO(1, 0),
    EBOOKS_MAIN(4, R.string.ebooks_label),
    EBOOKS(4, R.string.ebooks_label),
    AUDIOBOOKS(5, R.string.audiobooks_label),
    MINIBOOKS(6, R.string.minibooks_label),
    BUSINESS(7, R.string.business_label);

    private final int idSection;
    private final int nameSection;

    SectionEnum(int idSection, int nameSection) {
        this.idSection = idSection;
        this.nameSection = nameSection;
    }

    public int getIdSection() {
        return idSection;
    }

    public int getNameSection() {
        return nameSection;
    }

    /**
     * The label of the section with this id, or 0 for an unknown id.
     */
    public static int getNameById(int idSection) {
        for (SectionEnum section : values()) {
            if (section.idSection == idSection) {
                return section.nameSection;
            }
        }
        return 0;
    }
}
