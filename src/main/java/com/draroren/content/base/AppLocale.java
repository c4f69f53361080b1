package com.draroren.content.base;

import java.util.Locale;

/**
 * The locale the whole app runs in: the language and country of its texts and dates, the currency
 * put before prices, the date pattern shown to the user, and the locale code of the server's REST
 * paths.
 */
public enum AppLocale {
    PT_BR("pt", "BR", "R$ ", "dd/MM/yyyy", "ptbr");

    private final String language;
    private final String country;
    private final String currency;
    private final String dateFormat;
    private final String serverLocale;

    AppLocale(String language, String country, String currency, String dateFormat, String serverLocale) {
        this.language = language;
        this.country = country;
        this.currency = currency;
        this.dateFormat = dateFormat;
        this.serverLocale = serverLocale;
    }

    public Locale getLocale() {
        return new Locale(language, country);
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getServerLocale() {
        return serverLocale;
    }
}
