/*
 * Wraps a single Article in an otherwise empty holder object.
 */
package com.lordenor.wxrd.bean;

public class OpenInstallArticle {

    public Article article;

    public OpenInstallArticle() {
    }
}
