/*
 * Given to a prompter to read the update info, then update or ignore.
 */
package com.galnora.luo_dm.groupapp.Util.Update;

public interface IUpdateAgent {

    UpdateInfo getInfo();

    void update();

    void ignore();
}
