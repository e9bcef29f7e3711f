/*
 * Marker interface with no members, extended by IEasybusCommand.
 */
package com.galtedex.easybus.message;

public interface ICommand {

}
