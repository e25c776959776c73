/*
 * Stand-in for the maker's messaging library (not served by any registry): marker of the objects
 * that travel between message controllers (Java serialization).
 */
package com.fensaro.services.communication.messaging;

import java.io.Serializable;

public interface Mensagem extends Serializable {
}
