/*
 * Three kinds of content detail entry, with cached values array.
 */
package br.com.gardelin.authenticated.sections.contentdetails.values;

public enum CONTENT_DETAIL_TYPE {
  HEADER, CONTENT, OPTIONAL_CONTENT;
  public static final CONTENT_DETAIL_TYPE[] values = values();
}
