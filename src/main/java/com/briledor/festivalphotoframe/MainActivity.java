package com.briledor.festivalphotoframe;

/** Only its name is used: the editor's log tag. */
public class MainActivity {
}
