package com.lordenor.wxrd.project;

/**
 * Features that were dropped or changed, named in @Note.
 */
public enum AbandonModule {
    ShareTip
}
