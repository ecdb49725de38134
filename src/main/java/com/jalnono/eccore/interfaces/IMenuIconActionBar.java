package com.jalnono.eccore.interfaces;

import java.io.Serializable;

/**
 * Click on the menu button of the action bar. The listener can be handed on as an Intent extra,
 * hence Serializable.
 */
public interface IMenuIconActionBar extends Serializable {

    void onMenuClicked();

}
