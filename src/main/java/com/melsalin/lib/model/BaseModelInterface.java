/*
 * Declares accessors for a title and a boxed, nullable modification timestamp.
 */
package com.melsalin.lib.model;

public interface BaseModelInterface {
    String getTitle();

    void setTitle(String title);

    void setModifiedTime(Long timestamp);

    Long getModifiedTime();


}
