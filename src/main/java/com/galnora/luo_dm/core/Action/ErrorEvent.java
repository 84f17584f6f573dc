/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.galnora.luo_dm.core.Action;

public class ErrorEvent {
}
