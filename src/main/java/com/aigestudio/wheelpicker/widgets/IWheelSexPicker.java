/*
 * Contract for a picker that reports the chosen sex as an index or as a label.
 */
package com.aigestudio.wheelpicker.widgets;

public interface IWheelSexPicker {
    void setInitialPosition(Integer sex);
    Integer getSex();
    String getSexString();
}
