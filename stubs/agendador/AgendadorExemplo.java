/*
 * Example scheduler (stands in for the scheduler program, which is not part of this project):
 * sends one version request to an updater and prints the replies that come back.
 *
 *   java agendador.AgendadorExemplo host porta tipo versao etapa [loja]
 *     tipo: 1 update, 3 restore, 7 Java update; etapa: send step ("0" via the EP, "1" direct)
 *
 * It listens for replies on PORTA_AGENDADOR (or -Dcontrolador.porta=N) and exits after
 * -Dagendador.respostas replies (default 2: "started" and the result) or -Dagendador.espera
 * seconds (default 300), with status 0 only if all replies came.
 */
package agendador;

import com.fensaro.scm.atualizadorVersaoEpSp.util.ConstantesAtualizadorVersao;
import com.fensaro.scm.mensagens.MensagemRequisicaoAtualizacaoVersao;
import com.fensaro.scm.mensagens.MensagemRespostaAtualizacaoVersao;
import com.fensaro.services.communication.Host;
import com.fensaro.services.communication.Servico;
import com.fensaro.services.communication.messaging.ControladorDeMensagens;
import com.fensaro.services.communication.messaging.Mensagem;
import com.fensaro.services.communication.messaging.TratadorDeMensagens;
import com.fensaro.services.communication.messaging.TratadorDeMensagensNaoImediatas;

import java.sql.Timestamp;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AgendadorExemplo {

	public static void main(String[] args) throws Exception {
		if (args.length < 5) {
			System.out.println("uso: AgendadorExemplo host porta tipo(1|3|7) versao etapa(0|1) [loja]");
			System.exit(2);
		}
		String host = args[0];
		String porta = args[1];
		String loja = args.length > 5 ? args[5] : null;

		ConstantesAtualizadorVersao constantes = ConstantesAtualizadorVersao.obterInstancia();
		if (System.getProperty(ControladorDeMensagens.PROPRIEDADE_PORTA) == null)
			System.setProperty(ControladorDeMensagens.PROPRIEDADE_PORTA, constantes.getDescricao("PORTA_AGENDADOR"));

		int esperadas = Integer.getInteger("agendador.respostas", 2);
		CountDownLatch respostas = new CountDownLatch(esperadas);
		TratadorRespostas tratador = new TratadorRespostas(respostas);
		ControladorDeMensagens controlador = ControladorDeMensagens.getInstanciaControladorDeMensagens(new TratadorDeMensagens[] { tratador }, null);

		// The request handler reads: etapa, tipo, versao, versaoAtual, loja, dataHoraAgenda,
		// componentes (third '#' field = component host), tipoComponentes, ipLoja (step 0) and
		// dirRemotoUpload (set by the EP on step 0, here for a direct send).
		MensagemRequisicaoAtualizacaoVersao msg = new MensagemRequisicaoAtualizacaoVersao(null, loja, args[2],
				Integer.parseInt(args[3]), 0, new Timestamp(System.currentTimeMillis()),
				MensagemRequisicaoAtualizacaoVersao.STATUS_PENDENTE, "1#SP#" + host, "SP", host, args[4]);
		msg.setDirRemotoUpload(constantes.getDirRemotoUpload());

		Servico destino = new Servico(new Host(host), porta);
		System.out.println("Enviando requisicao tipo " + args[2] + " versao " + args[3] + " etapa " + args[4] + " para " + destino
				+ " (respostas em " + System.getProperty(ControladorDeMensagens.PROPRIEDADE_PORTA) + ")");
		try {
			controlador.enviaMensagem(msg, destino);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}

		boolean todas = respostas.await(Long.getLong("agendador.espera", 300), TimeUnit.SECONDS);
		System.out.println(todas ? "Todas as respostas recebidas." : "Tempo esgotado: " + respostas.getCount() + " resposta(s) faltando.");
		System.exit(todas ? 0 : 1);
	}

	/** Prints each reply and counts it. */
	private static class TratadorRespostas extends TratadorDeMensagensNaoImediatas {

		private final CountDownLatch respostas;

		TratadorRespostas(CountDownLatch respostas) throws Exception {
			this.respostas = respostas;
			incluiTipoDeMensagem(MensagemRespostaAtualizacaoVersao.class);
		}

		public void trataMensagem(Mensagem msg, Servico origem) {
			MensagemRespostaAtualizacaoVersao r = (MensagemRespostaAtualizacaoVersao) msg;
			System.out.println("Resposta de " + origem + ": loja=" + r.getLoja() + " versao=" + r.getVersao()
					+ " versaoAtual=" + r.getVersaoAtual() + " tipoAtualizacao=" + r.getTipoAtualizacao()
					+ " dataHoraAgenda=" + r.getDataHoraAgenda() + " numeroComponente=" + r.getNumeroComponente()
					+ " statusAtualizacao=" + r.getStatusAtualizacao() + " ocorreuErro=" + r.isOcorreuErro()
					+ " codErroOcorrido=" + r.getCodErroOcorrido() + " descricaoErro=" + r.getDescricaoErro()
					+ " etapaEnvio=" + r.getEtapaEnvio() + " tipoComponente=" + r.getTipoComponente());
			respostas.countDown();
		}
	}
}
