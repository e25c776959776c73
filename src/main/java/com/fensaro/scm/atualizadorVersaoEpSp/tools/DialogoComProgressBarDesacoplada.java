package com.fensaro.scm.atualizadorVersaoEpSp.tools;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * Dialogo com uma mensagem e uma barra de progresso indeterminada, desacoplado da thread de
 * eventos: e exibido pela thread do seu controlador enquanto a operacao roda na thread que o
 * criou (em geral a de eventos, que fica ocupada e nao o pinta). Quem o usa deve chamar
 * repaintDialog() periodicamente de outra thread para mante-lo desenhado.
 */
public class DialogoComProgressBarDesacoplada extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept so that setMensagem can change the text later.
	 */
	private JLabel rotulo;

	/**
	 * @param dono janela sobre a qual o dialogo e centralizado
	 * @param mensagem texto inicial, usado tambem como titulo
	 * @param modal se bloqueia a janela dona; exibido por outra thread, so essa thread fica parada
	 *            em setVisible ate o dialogo ser fechado
	 * @param icone icone ao lado da mensagem (null para nenhum)
	 */
	public DialogoComProgressBarDesacoplada(Frame dono, String mensagem, boolean modal, Icon icone) {
		super(dono, mensagem, modal);
		this.rotulo = new JLabel(mensagem, icone, SwingConstants.CENTER);

		JProgressBar barra = new JProgressBar();
		// Indeterminate, so it shows activity without a percentage and nothing has to advance it.
		barra.setIndeterminate(true);

		// 8 pixels of vertical gap between message and bar. The border is 8 on top and 10 on the
		// other sides.
		JPanel painel = new JPanel(new BorderLayout(0, 8));
		painel.setBorder(BorderFactory.createEmptyBorder(8, 10, 10, 10));
		painel.add(this.rotulo, BorderLayout.CENTER);
		painel.add(barra, BorderLayout.SOUTH);
		this.setContentPane(painel);
		this.setResizable(false);
	}

	/**
	 * Troca o texto mostrado acima da barra.
	 */
	public void setMensagem(String mensagem) {
		this.rotulo.setText(mensagem);
	}

	/**
	 * Pinta o conteudo na hora, sem passar pela fila de eventos. Nao faz nada se o dialogo nao
	 * estiver visivel.
	 */
	public void repaintDialog() {
		// The cast holds because the constructor sets a JPanel as content pane. Replacing it with
		// a non-JComponent makes this throw ClassCastException.
		JComponent painel = (JComponent) this.getContentPane();
		// Paints the whole area now, on the calling thread, instead of queueing a repaint on the
		// busy event thread.
		painel.paintImmediately(0, 0, painel.getWidth(), painel.getHeight());
	}
}
