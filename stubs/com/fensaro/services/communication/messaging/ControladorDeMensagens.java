/*
 * Stand-in for the maker's messaging library (not served by any registry). One controller per
 * program: it sends messages to other controllers and, once started with its handlers, listens
 * for theirs. Transport: one TCP connection per message, Java serialization. The message goes
 * in an envelope with the port the sender listens on, so the handler's origem (sender address +
 * that port) is where replies must go. The receiver always answers on the same connection: the
 * immediate handler's result, or null. Non-immediate handlers run afterwards, one at a time, on
 * a background thread, in arrival order.
 *
 * Listening port: system property controlador.porta if set, else PORTA_REQUISICAO_VERSAO of
 * ConstantesAtualizadorVersao.
 */
package com.fensaro.services.communication.messaging;

import com.fensaro.scm.atualizadorVersaoEpSp.util.ConstantesAtualizadorVersao;
import com.fensaro.services.communication.Host;
import com.fensaro.services.communication.Servico;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ControladorDeMensagens {

	public static final String PROPRIEDADE_PORTA = "controlador.porta";

	private static ControladorDeMensagens instancia;

	private final int porta = lePorta();
	private final Map<Class<?>, TratadorDeMensagensImediatas> imediatos = new ConcurrentHashMap<>();
	private final Map<Class<?>, TratadorDeMensagensNaoImediatas> naoImediatos = new ConcurrentHashMap<>();
	private final ExecutorService execucao = Executors.newSingleThreadExecutor();
	private ServerSocket servidor;

	private ControladorDeMensagens() {
	}

	/**
	 * The one controller, created on first use (handlers call this in their constructors, before
	 * the controller is started). It can send at once; it listens only after the call below.
	 */
	public static synchronized ControladorDeMensagens getInstanciaControladorDeMensagens() {
		if (instancia == null)
			instancia = new ControladorDeMensagens();
		return instancia;
	}

	/**
	 * Registers the handlers and starts listening (once; later calls only add handlers).
	 * parametros is not used by the stand-in (null in every call).
	 */
	public static synchronized ControladorDeMensagens getInstanciaControladorDeMensagens(TratadorDeMensagens[] tratadores, Object parametros)
			throws ExcecaoMensagemJaPossuiTratador, ExcecaoErroInstanciacaoControlador {
		ControladorDeMensagens controlador = getInstanciaControladorDeMensagens();
		for (TratadorDeMensagens tratador : tratadores) {
			for (Class<?> tipo : tratador.getTiposDeMensagem()) {
				Map mapa = (tratador instanceof TratadorDeMensagensImediatas) ? controlador.imediatos : controlador.naoImediatos;
				if (mapa.containsKey(tipo))
					throw new ExcecaoMensagemJaPossuiTratador(tipo.getName());
				mapa.put(tipo, tratador);
			}
		}
		controlador.iniciaEscuta();
		return controlador;
	}

	/**
	 * Delivers msg to the controller at servico's host and port and returns what it answers: the
	 * result of its immediate handler, or null.
	 */
	public Mensagem enviaMensagem(Mensagem msg, Servico servico) throws IOException, ClassNotFoundException {
		try (Socket socket = new Socket(servico.getHost().getEndereco(), Integer.parseInt(servico.getIdentificadorServico()))) {
			ObjectOutputStream saida = new ObjectOutputStream(socket.getOutputStream());
			saida.writeObject(new Envelope(msg, porta));
			saida.flush();
			return (Mensagem) new ObjectInputStream(socket.getInputStream()).readObject();
		}
	}

	private static int lePorta() {
		try {
			String valor = System.getProperty(PROPRIEDADE_PORTA);
			if (valor == null)
				valor = ConstantesAtualizadorVersao.obterInstancia().getPortaRequisicaoVersao();
			return Integer.parseInt(valor.trim());
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	private void iniciaEscuta() throws ExcecaoErroInstanciacaoControlador {
		if (servidor != null)
			return;
		try {
			servidor = new ServerSocket(porta);
		} catch (Exception e) {
			throw new ExcecaoErroInstanciacaoControlador("nao foi possivel escutar na porta " + porta, e);
		}
		Thread escuta = new Thread(this::escuta, "ControladorDeMensagens-" + porta);
		escuta.setDaemon(false);
		escuta.start();
	}

	private void escuta() {
		while (true) {
			try (Socket socket = servidor.accept()) {
				recebe(socket);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void recebe(Socket socket) throws Exception {
		Envelope envelope = (Envelope) new ObjectInputStream(socket.getInputStream()).readObject();
		Mensagem msg = envelope.mensagem;
		Servico origem = new Servico(new Host(socket.getInetAddress().getHostAddress()), String.valueOf(envelope.portaOrigem));
		TratadorDeMensagensImediatas imediato = imediatos.get(msg.getClass());
		TratadorDeMensagensNaoImediatas naoImediato = naoImediatos.get(msg.getClass());
		if (imediato == null && naoImediato == null)
			System.err.println("ControladorDeMensagens: sem tratador para " + msg.getClass().getName());
		try {
			Mensagem resposta = (imediato == null) ? null : imediato.trataMensagem(msg, origem);
			ObjectOutputStream saida = new ObjectOutputStream(socket.getOutputStream());
			saida.writeObject(resposta);
			saida.flush();
		} finally {
			if (naoImediato != null)
				execucao.execute(() -> naoImediato.trataMensagem(msg, origem));
		}
	}

	private static class Envelope implements Serializable {
		private static final long serialVersionUID = 1L;
		final Mensagem mensagem;
		final int portaOrigem;

		Envelope(Mensagem mensagem, int portaOrigem) {
			this.mensagem = mensagem;
			this.portaOrigem = portaOrigem;
		}
	}
}
