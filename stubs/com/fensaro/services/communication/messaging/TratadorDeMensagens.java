/*
 * Stand-in for the maker's messaging library (not served by any registry): base of the message
 * handlers. A handler lists the message classes it takes; the controller routes by class.
 */
package com.fensaro.services.communication.messaging;

import java.util.ArrayList;
import java.util.List;

public abstract class TratadorDeMensagens {

	private final List<Class<?>> tiposDeMensagem = new ArrayList<>();

	public void incluiTipoDeMensagem(Class tipo) throws ExcecaoTipoMensagemInvalido {
		if (tipo == null || !Mensagem.class.isAssignableFrom(tipo))
			throw new ExcecaoTipoMensagemInvalido("nao e uma Mensagem: " + tipo);
		if (!tiposDeMensagem.contains(tipo))
			tiposDeMensagem.add(tipo);
	}

	List<Class<?>> getTiposDeMensagem() {
		return tiposDeMensagem;
	}
}
