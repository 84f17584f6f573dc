package com.galnora.luo_dm.groupapp.Util.Update;

/**
 * Shows the user an update prompt driven by the given IUpdateAgent.
 */
public interface IUpdatePrompter {
    void prompt(IUpdateAgent agent);
}
