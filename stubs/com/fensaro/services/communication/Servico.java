/*
 * Stand-in for the maker's messaging library (not served by any registry): a message controller
 * reached at a host and TCP port. The identifier of the service is the port, as a string.
 */
package com.fensaro.services.communication;

import com.fensaro.services.communication.exception.ExcecaoParametroInvalido;

public class Servico {

	private final Host host;
	private final String identificadorServico;

	public Servico(Host host, String porta) throws ExcecaoParametroInvalido {
		if (host == null)
			throw new ExcecaoParametroInvalido("host nulo");
		int numero;
		try {
			numero = Integer.parseInt(porta == null ? "" : porta.trim());
		} catch (NumberFormatException e) {
			numero = 0;
		}
		if (numero < 1 || numero > 65535)
			throw new ExcecaoParametroInvalido("porta invalida: '" + porta + "'");
		this.host = host;
		this.identificadorServico = String.valueOf(numero);
	}

	public Host getHost() {
		return host;
	}

	public String getIdentificadorServico() {
		return identificadorServico;
	}

	public String toString() {
		return host + ":" + identificadorServico;
	}
}
