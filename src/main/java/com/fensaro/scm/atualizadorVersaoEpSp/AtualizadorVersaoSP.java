/*
 * Updates a local installation by applying patches from two update streams: a general section and
 * the SP section, each named by a descriptor read from the inherited constants. The constructor
 * resolves the root, working, download and local directories. atualizar reads the current version
 * from versaoSP.dat, checks the JRE, stops the configured services and fetches both update maps.
 * It then applies versions by repeatedly taking the lower head of the two key iterators, through
 * atualizarGeral or atualizarSPs, and calls restauraBackup on failure. Stopped services come back
 * only through inicializaServicoSP and inicializaListaServicosSP, which read flags set while
 * stopping; atualizarArqVersoes and retornaBackup work from the state atualizar leaves behind.
 */
package com.fensaro.scm.atualizadorVersaoEpSp;

import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoAplicacaoPatch;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoArquivoInvalido;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoAtualizacaoGeral;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoAtualizacaoSP;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoConstanteInexistente;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoDirInvalido;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoFiltroInvalido;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoRemocaoArquivo;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoRestauracaoBackup;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoVersaoInvalida;
import com.fensaro.scm.atualizadorVersaoEpSp.util.FileUtils;
import com.fensaro.scm.atualizadorVersaoEpSp.util.LogMensagem;
import com.fensaro.scm.atualizadorVersaoEpSp.util.MensagensAtualizadorVersao;
import com.fensaro.scm.atualizadorVersaoEpSp.util.UtilitarioDiretorios;
import com.fensaro.scm.lib.debug.CSIDebug;
import com.fensaro.scm.lib.exceptions.ExcecaoLocal;
import com.fensaro.scm.lib.exceptions.ExcecaoObjetoInexistente;
import com.fensaro.scm.lib.util.CSIHashMap;
import com.fensaro.scm.lib.util.CSIVector;
import com.fensaro.scm.lib.util.StringUtil;
import com.fensaro.services.communication.filetransfer.exceptions.FileTransferException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class AtualizadorVersaoSP extends AtualizadorVersao
{
    /**
     * Empty seed that substituiCuringa starts from before appending characters one by one.
     */
    private static final String BLANK = "";

    /**
     * Wildcard that substituiCuringa replaces with a store value in paths and commands. It is
     * compared against one character at a time, so it only works while it is exactly one character
     * long.
     */
    static final String CURINGA = "@";

    /**
     * Key looked up in constantes by atualizarArqVersoes to find the directory that holds the
     * components file.
     */
    static final String DIR_ATUALIZACAO_COMPONENTES = "DIR_ATUALIZACAO_COMPONENTES";

    private static final String ESPACO = " ";

    /**
     * Separator between the formatted version and the comma-separated component list on each line
     * of the components file, for example "11.10.00#a,b". editarArqAtuComponentes checks whether a
     * line ends with it to decide whether a comma is needed.
     */
    private static final String INICIO_COMPONENTES = "#";

    public static final String SUFIXO_ATUALIZACAO_SPS = "AtualizacaoSPs";

    public static final String SUFIXO_ATUALIZACAO_SP_GERAL = "AtualizacaoGeral";

    /**
     * Static, so its value is shared by every instance. It is written into the stop and start
     * commands in place of the wildcard and passed to inicializaClienteMonitoracao. In the code
     * here only retornaBackup assigns it.
     */
    public static String lojaAtualizacao = null;

    /**
     * Set to true by escolherAtualizacao when both streams offer the same version. Nothing here
     * sets it back to false, so it stays true for the rest of this instance's life.
     */
    private boolean atualizacaoCompletaVersao;

    /**
     * Module name of the general stream. atualizar compares each identifier's getModuloAlvo
     * against this and descritorSP to choose which applier runs.
     */
    private String descritorGeral;

    private String descritorSP;

    private String dirTemporarioComponentes;

    /**
     * Local directory passed to pegarListaAtualizacoesDisponiveis for both maps and to
     * realizarUploadResultado as the source of the result upload.
     */
    private String diretorioLocalSP;

    /**
     * Root of the installation. Configured directories that are not absolute are appended to it,
     * and the bin folder holding versaoSP.dat and versaoSP_backup.dat is resolved under it.
     */
    private String diretorioRaizSP;

    /**
     * Scratch directories for the two appliers. Each is cleared by limparDiretorio after every
     * patch attempt, whether or not the patch succeeds.
     */
    private String diretorioTrabalhoSP;

    private String diretorioTrabalhoGeral;

    /**
     * Maps each version (Integer) to a Boolean that is true when the version is in both the
     * general and the SP map. It is rebuilt from scratch by carregaHashAtualizacoes.
     */
    private CSIHashMap hashAtualizacoes = new CSIHashMap();

    /**
     * listaServicos and reiniciarServico are parallel arrays. Flag i is true only when the stop
     * command for service i exited with 0. Both start empty, so inicializaListaServicosSP does
     * nothing before paraListaServicosSP has run.
     */
    private String[] listaServicos = new String[0];

    private String nomePadraoDiretorioSP;

    private boolean[] reiniciarServico = new boolean[0];

    /**
     * True only when the main SP stop command exited with 0; inicializaServicoSP restarts nothing
     * while it is false.
     */
    private boolean reiniciarSP = false;

    /**
     * Installed version as an integer, read from versaoSP.dat at the start of atualizar and left
     * unchanged for the rest of that call. It is 0 until the first successful read.
     */
    private int versaoSP;

    /**
     * Versions present in both maps, filled by carregaVersoesCompletas. It stays null until that
     * method runs, so ehAtualizacaoCompleta needs it to have run first.
     */
    private Collection versoesCompletas;

    /**
     * Sorted union of the versions in both maps. atualizar resets it to null,
     * carregaHashAtualizacoes fills it during the apply phase, and atualizarArqVersoes reads it
     * afterwards.
     */
    private int[] arrVersoesAtualizadas;

    /**
     * Applies one general-section version. It builds an AplicadorPatchesPadrao from the file list
     * mapped to id, applies it, records the pre-update version in versaoSP_backup.dat, then logs
     * and stores a completion message. Every failure surfaces as ExcecaoAtualizacaoGeral, which
     * atualizar catches in order to restore the backup.
     */
    private AplicadorPatchesPadrao atualizarGeral(IdentificadorAtualizacao id,
            MapaAtualizacoes mapa, int ver) throws ExcecaoAtualizacaoGeral
    {
        String msgDbg = "AtualizadorVersaoSP::atualizarGeral() -> ";

        String versaoFormatada = String.valueOf(ver);
        versaoFormatada = StringUtil.completaString(versaoFormatada, 6, '0', true);
        IdentificadorAtualizacao idAtuBackup = null;
        try
        {
            // The backup identifier uses the still-unchanged versaoSP, so backup artefacts carry
            // the version being replaced. If building it fails, the message is recorded through
            // addErroMensagem and addErroVersao before the rethrow.
            idAtuBackup = new IdentificadorAtualizacao(versaoSP, "SP");
        }
        catch (Exception e)
        {
            AtualizadorVersao.addErroMensagem(e.getMessage());
            addErroVersao(versaoAtualizacao);
            throw new ExcecaoAtualizacaoGeral(e.getMessage());
        }
        versaoFormatada = versaoFormatada.substring(0, 2) + "." + versaoFormatada.substring(2, 4) + "." +
                versaoFormatada.substring(4, 6);

        CSIDebug.println(msgDbg + "Inicio...");

        if (id == null)
            throw new ExcecaoAtualizacaoGeral("EXC111");
        // EXC110 carries the module and version after semicolons, in the same code;argument form
        // used for EXC039 elsewhere in this class.
        if (mapa == null)
            throw new ExcecaoAtualizacaoGeral("EXC110;" + id.getModuloAlvo() + ";" + id.getVersao());

        // Argument order handed to the applier: root, general working directory, download
        // directory.
        String[] args = new String[3];
        args[0] = diretorioRaizSP;
        args[1] = diretorioTrabalhoGeral;
        args[2] = diretorioDownload;
        CSIDebug.println(msgDbg + "diretorioRaizSP   = '" + args[0] + "'.");
        CSIDebug.println(msgDbg + "diretorioTrabalho = '" + args[1] + "'.");
        CSIDebug.println(msgDbg + "diretorioDownload = '" + args[2] + "'.");

        AplicadorPatchesPadrao ap = null;
        Iterator nomesArquivos;
        try
        {
            nomesArquivos = mapa.get(id);
            // The two names are "AtualizacaoGeral_" followed by the new version and by the backup
            // version. retornaBackup later rebuilds the backup name from the version stored in
            // versaoSP_backup.dat.
            ap = new AplicadorPatchesPadrao(nomesArquivos, diretorioDownload, diretorioTrabalhoGeral, diretorioRaizSP, args,
                    MensagensAtualizadorVersao.getDescricaoMensagem("MSG017"), "AtualizacaoGeral_" + id.getVersaoFormatada(), "AtualizacaoGeral_"
                            + idAtuBackup.getVersaoFormatada(), true);
            ap.setVersaoBackup(versaoSP);
            ap.setVersaoNova(ver);
        }
        catch (Exception e)
        {
            AtualizadorVersao.addErroMensagem(e.getMessage());
            addErroVersao(versaoAtualizacao);
            throw new ExcecaoAtualizacaoGeral(e.getMessage());
        }

        // Registers the applier under the version with mode 0. atualizar later clears the same
        // slot by passing null with mode 1.
        atualizaHashAplicadores(id.getVersao(), ap, 0);

        CSIDebug.println(msgDbg + "Iniciando a aplicacao do patch...");
        try
        {
            try
            {
                String pathSpBackupDat = UtilitarioDiretorios.padronizarArquivoLocal(diretorioRaizSP + "bin" + File.separator
                        + "versaoSP_backup.dat");
                // The backup file is written only after aplicarPatch returns normally, so a failed
                // patch leaves any earlier versaoSP_backup.dat untouched. Its single line has the
                // form "VERSAO_SP = <formatted version>", which retornaBackup reads back with
                // Properties.
                ap.aplicarPatch();
                BufferedWriter output = new BufferedWriter(new FileWriter(pathSpBackupDat));
                output.write("VERSAO_SP = " + idAtuBackup.getVersaoFormatada());
                output.newLine();
                output.close();
                Calendar data = Calendar.getInstance();
                // The hour, minute and second are not zero-padded, so 9:05:03 shows as "9h5m3s".
                String mensagem = MensagensAtualizadorVersao.getDescricaoMensagem("MSG017") + " " +
                        MensagensAtualizadorVersao.getDescricaoMensagem("MSG020") + " " + id.getVersao() + " " +
                        MensagensAtualizadorVersao.getDescricaoMensagem("MSG021") + " " + data.get(Calendar.HOUR_OF_DAY) + "h" + data.get(Calendar.MINUTE) + "m" +
                        data.get(Calendar.SECOND) + "s\n";
                setAtualizacoesRealizadas(ver, mensagem);
                System.out.println(mensagem);
            }
            catch (IOException ioe)
            {
                // Each checked exception is wrapped keeping only its message, so the original
                // stack trace is lost except where it is printed, as for ExcecaoAplicacaoPatch.
                throw new ExcecaoAtualizacaoGeral(ioe.getMessage());
            }
            catch (ExcecaoArquivoInvalido eai)
            {
                throw new ExcecaoAtualizacaoGeral(eai.getMessage());
            }
            catch (ExcecaoObjetoInexistente eoi)
            {
                throw new ExcecaoAtualizacaoGeral(eoi.getMessage());
            }
            catch (ExcecaoAplicacaoPatch eap)
            {
                eap.printStackTrace();
                throw new ExcecaoAtualizacaoGeral(eap.getMessage());
            }
        }
        finally
        {
            try
            {
                // Runs after success and after failure. If the cleanup throws, its exception
                // replaces any exception already leaving the try block.
                UtilitarioDiretorios.limparDiretorio(new File(diretorioTrabalhoGeral));
            }
            catch (ExcecaoRemocaoArquivo era)
            {
                throw new ExcecaoAtualizacaoGeral(era.getMessage());
            }
        }
        return ap;
    }

    /**
     * Applies one SP version to the first directory in dirsSPs, but only when that version is
     * above versaoSP. When dirsSPs is empty or the version is not newer, nothing is applied and
     * null is returned. Failures surface as ExcecaoAtualizacaoSP, and the SP working directory is
     * cleared after every attempt.
     */
    private AplicadorPatchesPadrao atualizarSPs(IdentificadorAtualizacao id,
            MapaAtualizacoes mapa, String[] dirsSPs, int ver) throws ExcecaoAtualizacaoSP
    {
        String msgDbg = "AtualizadorVersaosP::atualizarSPs() -> ";

        String versaoFormatada = String.valueOf(ver);
        versaoFormatada = StringUtil.completaString(versaoFormatada, 6, '0', true);

        versaoFormatada = versaoFormatada.substring(0, 2) + "." + versaoFormatada.substring(2, 4) + "." +
                versaoFormatada.substring(4, 6);
        CSIDebug.println(msgDbg + "Inicio...");

        if (dirsSPs == null)
            throw new ExcecaoAtualizacaoSP("EXC059");
        if (id == null)
            throw new ExcecaoAtualizacaoSP("EXC109");
        if (mapa == null)
            throw new ExcecaoAtualizacaoSP("EXC110;" + id.getModuloAlvo() + ";" + id.getVersao());

        AplicadorPatchesPadrao ap = null;
        int i = 0;
        int max = dirsSPs.length;
        // Somente o primeiro diretorio de SP encontrado e' atualizado
        if (i < max)
        {
            // versaoSP is not changed anywhere inside atualizar, so this comparison is always
            // against the version read when the run started.
            if (id.getVersao() > versaoSP)
            {
                // Argument order for the SP applier: SP directory, SP working directory, root,
                // download directory.
                String[] args = new String[4];
                String dir = constantes.getDirRaizSP();
                dir = dirsSPs[i];
                args[0] = dirsSPs[i];
                args[1] = diretorioTrabalhoSP;
                args[2] = diretorioRaizSP;
                args[3] = diretorioDownload;
                CSIDebug.println("** AtualizadorVersaoSP: atualizarSP(): dados para atualizacao:");
                CSIDebug.println("**    loja             : " + dir);
                CSIDebug.println("**    diretorioSP      : " + args[0]);
                CSIDebug.println("**    diretorioTrabalho: " + args[1]);
                CSIDebug.println("**    diretorioRaizSp  : " + args[2]);
                CSIDebug.println("**    diretorioDownload: " + args[3]);
                try
                {
                    Iterator nomesArquivos = mapa.get(id);
                    IdentificadorAtualizacao idAtu = new IdentificadorAtualizacao(versaoSP, "SP");
                    // The applier targets the SP directory itself. Its backup name uses versaoSP
                    // in the same way atualizarGeral does.
                    ap = new AplicadorPatchesPadrao(nomesArquivos, diretorioDownload, diretorioTrabalhoSP, dirsSPs[i], args,
                            MensagensAtualizadorVersao.getDescricaoMensagem("MSG018") + " - " +
                            MensagensAtualizadorVersao.getDescricaoMensagem("MSG022") + dirsSPs[i], "AtualizacaoSPs_" +
                            id.getVersaoFormatada(), "AtualizacaoSPs_" + idAtu.getVersaoFormatada(),
                            true, dir);
                    ap.setVersaoBackup(versaoSP);
                    ap.setVersaoNova(ver);
                }
                catch (Exception e)
                {
                    AtualizadorVersao.addErroMensagem(e.getMessage());
                    addErroVersao(versaoAtualizacao);
                    e.printStackTrace();
                    throw new ExcecaoAtualizacaoSP(e.getMessage());
                }
                atualizaHashAplicadores(id.getVersao(), ap, 0);
                try
                {
                    // Any exception from applying or from building the message is wrapped as
                    // ExcecaoAtualizacaoSP, which atualizar catches in order to restore the
                    // backup.
                    ap.aplicarPatch();
                    Calendar data = Calendar.getInstance();
                    String mensagem = MensagensAtualizadorVersao.getDescricaoMensagem("MSG018") + " - " +
                            MensagensAtualizadorVersao.getDescricaoMensagem("MSG022") + " " + dirsSPs[i] + " " +
                            MensagensAtualizadorVersao.getDescricaoMensagem("MSG020") + " " + id.getVersao() + " " +
                            MensagensAtualizadorVersao.getDescricaoMensagem("MSG021") + " " + data.get(Calendar.HOUR_OF_DAY) + "h" + data.get(Calendar.MINUTE) + "m" +
                            data.get(Calendar.SECOND) + "s\n";
                    setAtualizacoesRealizadas(ver, mensagem);
                    System.out.println(mensagem);
                }
                catch (Exception e)
                {
                    throw new ExcecaoAtualizacaoSP(e.getMessage());
                }
                finally
                {
                    try
                    {
                        // Clears the SP working directory whatever happened above. A failure here
                        // replaces any exception already in flight.
                        UtilitarioDiretorios.limparDiretorio(new File(diretorioTrabalhoSP));
                        CSIDebug.println("** AtualizadorVersaoSP: atualizarSP(): limpou diretorio");
                    }
                    catch (ExcecaoRemocaoArquivo era)
                    {
                        throw new ExcecaoAtualizacaoSP(era.getMessage());
                    }
                }
            }
            i++;
        }
        CSIDebug.println("** AtualizadorVersaoSP: atualizarSPs(): fim");
        return ap;
    }

    /**
     * Rebuilds hashAtualizacoes so that each version maps to true when both iterators hold it and
     * to false otherwise. It then copies every distinct version into arrVersoesAtualizadas in
     * ascending order. Example: general {100, 200} and SP {200, 300} give {100:false, 200:true,
     * 300:false} and the array [100, 200, 300]. A null iterator is treated as empty.
     */
    private void carregaHashAtualizacoes(Iterator itGeral, Iterator itSP)
    {
        String msgDbg = "AtualizadorVersaoSP::carregaHashAtualizacoes() -> ";


        IdentificadorAtualizacao idSP = null;
        CSIDebug.println(msgDbg + "Inicio...");
        hashAtualizacoes = new CSIHashMap();

        if (itGeral != null)
            while (itGeral.hasNext())
            {
                IdentificadorAtualizacao idGeral = (IdentificadorAtualizacao) itGeral.next();
                int versao = idGeral.getVersao();
                hashAtualizacoes.put(new Integer(versao), new Boolean(false));
            };

        if (itSP != null)
            while (itSP.hasNext())
            {
                idSP = (IdentificadorAtualizacao) itSP.next();
                int versao = idSP.getVersao();

                Integer versaoInt = new Integer(versao);

                if (hashAtualizacoes.containsKey(versaoInt))
                {
                    // Replaces the false entry added by the general pass with true, so the version
                    // counts as present in both streams.
                    hashAtualizacoes.remove(versaoInt);
                    hashAtualizacoes.put(versaoInt, new Boolean(true));
                }
                else
                {
                    hashAtualizacoes.put(versaoInt, new Boolean(false));
                }

            };
        CSIDebug.println(msgDbg + "Qtde de versoes: " + hashAtualizacoes.size() + ".");
        Enumeration e = hashAtualizacoes.keys();
        int ct = 0;
        // Sized to the number of distinct keys before the enumeration starts, so each key fills
        // exactly one slot.
        arrVersoesAtualizadas = new int[hashAtualizacoes.size()];
        while (e.hasMoreElements())
        {
            Integer i = (Integer) e.nextElement();
            Boolean b = (Boolean) hashAtualizacoes.get(i);

            CSIDebug.println(msgDbg + "Chave -> " + i.intValue() + " | Valor -> " + b.booleanValue()
                    + ".");
            arrVersoesAtualizadas[ct++] = i.intValue();
        }

        CSIDebug.println(msgDbg + "Ordenando a lista de versoes...");
        // Hash key enumeration has no defined order. Sorting puts the oldest version at index 0,
        // which atualizarArqVersoes writes first when it creates the components file.
        Arrays.sort(arrVersoesAtualizadas);
        CSIDebug.println(msgDbg + "Fim...");
    }

    /**
     * Fills versoesCompletas with the versions found in both iterators. Example: general {100,
     * 200} and SP {200, 300} give {200}. Unlike carregaHashAtualizacoes, both iterators must be
     * non-null here.
     */
    private void carregaVersoesCompletas(Iterator mapaGeral, Iterator mapaSP)
    {
        CSIDebug.println("** AtualizadorVersaoSP: carregaVersoesCompletas(): inicio");
        versoesCompletas = new CSIVector();
        Collection versoesGeral = new CSIVector();
        Collection versoesSP = new CSIVector();
        IdentificadorAtualizacao id = null;

        while (mapaGeral.hasNext())
        {
            id = (IdentificadorAtualizacao) mapaGeral.next();
            CSIDebug.println("** AtualizadorVersaoSP: carregaVersoesCompletas(): versao SP -> " + id.getVersao());
            versoesGeral.add(new Integer(id.getVersao()));
        }

        while (mapaSP.hasNext())
        {
            id = (IdentificadorAtualizacao) mapaSP.next();
            CSIDebug.println("** AtualizadorVersaoSP: carregaVersoesCompletas(): versao SP -> " + id.getVersao());
            versoesSP.add(new Integer(id.getVersao()));
        }

        if (!versoesGeral.isEmpty())
        {
            Integer versao;
            for (Iterator it = versoesGeral.iterator(); it.hasNext();)
            {
                versao = (Integer) it.next();

                // contains is a linear scan of versoesSP, so the cost grows with the product of
                // the two list sizes.
                if (versoesSP.contains(versao))
                {
                    CSIDebug.println("** AtualizadorVersaoSP: carregaVersoesCompletas(): versaoCompleta -> " +
                            versao.intValue());
                    versoesCompletas.add(versao);
                }
            }

        }
        CSIDebug.println("** AtualizadorVersaoSP: carregaVersoesCompletas(): fim");
    }

    /**
     * Resolves the root directory, which must exist or EXC039 is thrown. The local, general
     * working, SP working and download directories are then resolved: each is read from
     * constantes, prefixed with the root when not absolute, and created if missing. For example,
     * root "/opt/sp/" and relative "download/" give "/opt/sp/download/". Only a failed creation of
     * the SP working directory raises an error; the other mkdirs results are not checked.
     */
    private void carregarDadosDiretoriosLocais() throws ExcecaoObjetoInexistente, ExcecaoDirInvalido
    {
        diretorioRaizSP = UtilitarioDiretorios.padronizarDiretorioLocal(constantes.getDirRaizSP());
        File dirRaiz = new File(diretorioRaizSP);
        if (!dirRaiz.exists())
            throw new ExcecaoObjetoInexistente("EXC039;" + diretorioRaizSP);
        String nomeDirLocal = UtilitarioDiretorios.padronizarDiretorioLocal(constantes.getDirLocalExecucao());
        File dirLocal = new File(nomeDirLocal);
        if (!UtilitarioDiretorios.eAbsoluto(dirLocal))
        {
            diretorioLocalSP = diretorioRaizSP + nomeDirLocal;
            dirLocal = new File(diretorioLocalSP);
        }
        else
        {
            diretorioLocalSP = nomeDirLocal;
        }
        if (!dirLocal.exists())
            dirLocal.mkdirs();
        String nomeDirTrabalhoGeral = UtilitarioDiretorios.padronizarDiretorioLocal(constantes.getDirTrabalhoGeral());
        File dirTrabalhoGeral = new File(nomeDirTrabalhoGeral);
        if (!UtilitarioDiretorios.eAbsoluto(dirTrabalhoGeral))
        {
            diretorioTrabalhoGeral = diretorioRaizSP + nomeDirTrabalhoGeral;
            dirTrabalhoGeral = new File(diretorioTrabalhoGeral);
        }
        else
        {
            diretorioTrabalhoGeral = nomeDirTrabalhoGeral;
        }
        if (!dirTrabalhoGeral.exists())
            dirTrabalhoGeral.mkdirs();
        String nomeDirTrabalhoSP = UtilitarioDiretorios.padronizarDiretorioLocal(constantes.getDirTrabalhoSP());
        File dirTrabalhoSP = new File(nomeDirTrabalhoSP);
        if (!UtilitarioDiretorios.eAbsoluto(dirTrabalhoSP))
        {
            diretorioTrabalhoSP = diretorioRaizSP + nomeDirTrabalhoSP;
            dirTrabalhoSP = new File(diretorioTrabalhoSP);
        }
        else
        {
            diretorioTrabalhoSP = nomeDirTrabalhoSP;
        }
        // mkdirs is attempted only when the directory is missing, and its false result raises
        // EXC039 carrying the resolved path.
        if (!dirTrabalhoSP.exists() && !dirTrabalhoSP.mkdirs())
            throw new ExcecaoObjetoInexistente("EXC039;" + diretorioTrabalhoSP);
        String nomeDirDownload = UtilitarioDiretorios.padronizarDiretorioLocal(constantes.getDirDownload());
        File dirDownload = new File(nomeDirDownload);
        if (!UtilitarioDiretorios.eAbsoluto(dirDownload))
        {
            diretorioDownload = diretorioRaizSP + nomeDirDownload;
            dirDownload = new File(diretorioDownload);
        }
        else
        {
            diretorioDownload = nomeDirDownload;
        }
        if (!dirDownload.exists())
            dirDownload.mkdirs();
        // Prefix that obterNomesDiretoriosSPs passes to the filter when it looks for SP
        // directories under the root.
        nomePadraoDiretorioSP = constantes.getPrefixoDirSP();
    }

    private boolean ehAtualizacaoCompleta(int versao)
    {
        Integer key = new Integer(versao);
        return versoesCompletas.contains(key);
    }

    /**
     * Chooses which stream's head to apply next: the lower version wins, and a tie goes to the
     * general section and sets atualizacaoCompletaVersao. Example: general 110500 and SP 110400
     * give the SP head, while 110500 on both sides gives the general head, and the SP head is
     * applied on the next loop turn. Returns null only when both are null, a case atualizar checks
     * before calling.
     */
    private IdentificadorAtualizacao escolherAtualizacao(IdentificadorAtualizacao idGeral, IdentificadorAtualizacao idSPs)
    {
        CSIDebug.println("** AtualizadorVersaoSP: escolherAtualizacao(): inicio");
        IdentificadorAtualizacao retorno = null;
        if (idSPs != null && idGeral != null)
        {
            if (idGeral.getVersao() <= idSPs.getVersao())
            {
                retorno = idGeral;
                if (idGeral.getVersao() == idSPs.getVersao())
                    atualizacaoCompletaVersao = true;
            }
            else
            {
                retorno = idSPs;
            }
        }
        else if (idSPs == null && idGeral != null)
            retorno = idGeral;
        else if (idSPs != null)
            retorno = idSPs;
        CSIDebug.println("** AtualizadorVersaoSP: escolherAtualizacao(): fim");
        return retorno;
    }

    /**
     * Runs the command through Runtime.exec, which splits it on whitespace. Each stdout line is
     * logged until EOF before waiting for the process, so the child is not left blocked on a full
     * output pipe. Returns true only for exit code 0; any exception leaves exitVal at -1 and gives
     * false. Stderr is not read.
     */
    private boolean executarComando(String comando)
    {
        boolean resultado = false;
        final int SUCESSO = 0;
        int exitVal = -1;

        Process proc = null;
        try
        {
            CSIDebug.println("Excutando comando: " + comando);
            proc = Runtime.getRuntime().exec(comando);

            String line = "";
            BufferedReader input = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            while ((line = input.readLine()) != null)
            {
                CSIDebug.println("AtualizadorVersaoSP :: executarComando :: Line:: " + line);
            }
            exitVal = proc.waitFor();
            CSIDebug.println("Resposta do wait: " + exitVal);
        }
        catch (Exception e)
        {
            CSIDebug.println(e);
            e.printStackTrace();
        }
        if (exitVal == SUCESSO)
        {
            resultado = true;
        }
        else
        {
            resultado = false;
        }
        return resultado;
    }

    private String montaComandoStart(String nomeServico)
    {
        String retorno = null;
        // os.name must equal "LINUX" ignoring case ("Linux" matches). Any other system name gets
        // the NET START form.
        if (System.getProperty("os.name").equalsIgnoreCase("LINUX"))
        {
            retorno = "sudo /sbin/service " + nomeServico + " start";
        }
        else
        {
            retorno = "NET START " + nomeServico;
        }
        return retorno;
    }

    private String montaComandoStop(String nomeServico)
    {
        String retorno = null;
        // Same platform test as montaComandoStart, yielding the matching stop command.
        if (System.getProperty("os.name").equalsIgnoreCase("LINUX"))
        {
            retorno = "sudo /sbin/service " + nomeServico + " stop";
        }
        else
        {
            retorno = "NET STOP " + nomeServico;
        }
        return retorno;
    }

    /**
     * Lists the names under the root that match the SP prefix filter and turns each into a
     * normalized full path. File.list returns null when the root cannot be listed, which raises an
     * exception at the length read; atualizar turns that into ExcecaoVersaoInvalida. File.list
     * gives no guaranteed order, so which entry comes first depends on the file system.
     */
    private String[] obterNomesDiretoriosSPs() throws ExcecaoFiltroInvalido, ExcecaoDirInvalido
    {
        File raizSP = new File(diretorioRaizSP);
        String[] nomesDirsSPTemp = raizSP.list(new FiltroNomeArquivoDiretorioSP(nomePadraoDiretorioSP));
        int max = nomesDirsSPTemp.length;
        String[] dirsSPs = new String[max];
        for (int i = 0; i < max; i++)
        {
            dirsSPs[i] = UtilitarioDiretorios.padronizarDiretorioLocal(diretorioRaizSP + nomesDirsSPTemp[i]);
        }
        return dirsSPs;
    }

    /**
     * Stops every non-blank service named in LISTA_SERVICOS and records per index whether the stop
     * succeeded. Example: "a, ,b" becomes ["a", "", "b"], so only a and b are stopped and flag 1
     * stays false. Exceptions are logged, and the flags set so far are kept.
     */
    private void paraListaServicosSP()
    {
        String msgDbg = "AtualizadorVersaoSP::paraListaServicosSP() -> ";

        listaServicos = resgatarServicosSP();
        reiniciarServico = new boolean[listaServicos.length];
        try
        {
            for (int i = 0; i < listaServicos.length; i++)
            {
                if (listaServicos[i].trim().length() != 0)
                {
                    String cmdStop = montaComandoStop(listaServicos[i]);
                    CSIDebug.println(msgDbg + "Executando comando do SO = '" + cmdStop + "'.");
                    reiniciarServico[i] = executarComando(cmdStop);
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            CSIDebug.println(msgDbg + "Excecao: " + e.getMessage());
        }
    }

    private void paraServicoSP()
    {
        String msgDbg = "AtualizadorVersaoSP::paraServicoSP() -> ";

        try
        {
            // Reads the stop command from constantes. If the constant is missing, the catch below
            // leaves reiniciarSP unchanged and nothing is stopped.
            String cmdStopSp = constantes.getDescricao("CMD_STOP_SP");
            // If lojaAtualizacao is still null here, "null" is substituted literally, because
            // string concatenation writes null as that text.
            cmdStopSp = substituiCuringa(CURINGA, lojaAtualizacao, cmdStopSp);

            if (System.getProperty("os.name").equalsIgnoreCase("LINUX"))
            {
                // On Linux only the last space-separated word is kept as the service name.
                // Example: "NET STOP svc015" becomes "sudo /sbin/service svc015 stop".
                String[] aux = cmdStopSp.split(" ");
                cmdStopSp = "sudo /sbin/service " + aux[aux.length - 1] + " stop";
            }
            CSIDebug.println(msgDbg + "Executando comando do SO = '" + cmdStopSp + "'.");
            reiniciarSP = executarComando(cmdStopSp);

        }
        catch (Exception e)
        {
            CSIDebug.println(msgDbg + "Excecao: " + e.getMessage());
        }
    }

    /**
     * Converts a local SP directory into the remote suffix used for the upload. Everything before
     * the first occurrence of the fixed marker text is dropped, backslashes become slashes, and
     * "/" is prefixed. Example: "D:\base\<marker>\loja1\" gives "/<marker>/loja1/". A path without
     * the marker makes substring(-1) throw, which the upload block in atualizar logs.
     */
    private static String preparaPathLoja(String path)
    {
        path = path.substring(path.indexOf("p2k"));
        path = "/" + path.replaceAll("\\\\", "/");
        System.out.println(path);
        return path;
    }

    /**
     * Rewrites the components file so that every line whose version is at or below ver also lists
     * novosComponentes, skipping components already there (compared ignoring case). When no line
     * carries exactly ver, a new line for it is appended. Returns false for empty components, for
     * a line whose version field is not numeric, or for a write error; throws IOException when the
     * file does not exist.
     */
    private boolean editarArqAtuComponentes(String pathArq, String tokenInicio, String novosComponentes, int ver) throws IOException
    {
        final String msgDbg = "AtualizadorVersaoSP::editarArqAtualizacaoComponentes() -> ";

        boolean encontrouVersao = false;
        if (novosComponentes == null || novosComponentes.equals(""))
        {
            return false;
        }

        LineNumberReader lnr = null;
        try
        {
            lnr = new LineNumberReader(new FileReader(pathArq));
        }
        catch (FileNotFoundException fnfe)
        {
            fnfe.printStackTrace();
            CSIDebug.println(msgDbg + "Excecao: " + fnfe.getMessage());
            throw new IOException("pathArq: " + pathArq);
        }
        // All lines are read into memory first, because the same path is reopened below with
        // FileWriter, which truncates it.
        ArrayList retorno = new ArrayList();
        String linha = "";
        while (linha != null)
        {
            linha = lnr.readLine();
            if (linha == null)
            {
                continue;
            }
            retorno.add(linha.trim());
        }
        lnr.close();
        try
        {

            BufferedWriter output = new BufferedWriter(new FileWriter(pathArq));
            int novaVersao = ver;

            for (Iterator it = retorno.iterator(); it.hasNext();)
            {
                String ln = (String) it.next();
                String novaLinha = ln;
                boolean versaoOk = false;

                CSIDebug.println(msgDbg + "Linha atual = '" + ln + "'.");
                CSIDebug.println(msgDbg + "Novos componentes recebidos = '" + novosComponentes + "'.");

                try
                {
                    int versaoLinha = 0;
                    // The version field is the first eight characters with dots removed. Example:
                    // "11.11.00#a,b" gives "11.11.00" and then 111100. Lines shorter than eight
                    // characters throw here and go to the outer catch.
                    String temp = ln.substring(0, 8);
                    temp = temp.trim().replaceAll("\\.", "");
                    try
                    {
                        versaoLinha = Integer.parseInt(temp);
                        // Components spread to every older line as well. Example: with ver 111100,
                        // a 111000 line gains them while a 111200 line is written back unchanged.
                        versaoOk = novaVersao >= versaoLinha;
                    }
                    catch (NumberFormatException e)
                    {
                        CSIDebug.println(msgDbg + "ERRO: impossivel converter '" + temp + "' em numero!!!");
                        // The file is left partly written; the caller then restores the _bak copy.
                        output.close();
                        return false;
                    }

                    if (novaVersao == versaoLinha)
                    {
                        encontrouVersao = true;
                    }
                }
                catch (Exception e)
                {
                    CSIDebug.println(msgDbg + "ERRO: numero de versao encontrado na linha e' invalido!!!");
                    e.printStackTrace();
                    continue;
                }
                if (versaoOk)
                {
                    // A line without the separator gets one appended. Otherwise novaLinha is cut
                    // down to the text up to and including the separator, so the component list is
                    // rebuilt from compLinhaAtual below.
                    if (ln.indexOf(tokenInicio) == -1)
                    {
                        novaLinha = novaLinha + tokenInicio;
                        ln = ln + tokenInicio;
                    }
                    else
                    {
                        novaLinha = ln.substring(0, ln.indexOf(tokenInicio) + 1);
                    }
                    int numCompAtuais = 0;
                    int numCompNovos = 0;
                    Vector compAtuais = new Vector();
                    // novaLinha is a prefix of ln at this point, so the separator index found in
                    // it is also valid for ln.
                    String compLinhaAtual = ln.substring(novaLinha.indexOf(tokenInicio) + 1);
                    StringTokenizer stCompAtuais = new StringTokenizer(compLinhaAtual, ",");
                    StringTokenizer stCompNovos = new StringTokenizer(novosComponentes, ",");
                    String compNovo;
                    int ct;
                    for (numCompAtuais = stCompAtuais.countTokens(),
                            ct = 0; ct < numCompAtuais; ct++)
                    {
                        compAtuais.add(stCompAtuais.nextToken());
                    }

                    numCompNovos = stCompNovos.countTokens();
                    // Existing components are kept in their original form, and only new ones
                    // missing from them are appended. Example: "11.10.00#a,B" with new "b,c"
                    // becomes "11.10.00#a,B,c".
                    novaLinha = novaLinha + compLinhaAtual;
                    for (ct = 0; ct < numCompNovos; ct++)
                    {
                        compNovo = stCompNovos.nextToken();
                        boolean encontrou = false;
                        for (int ct2 = 0; ct2 < compAtuais.size(); ct2++)
                        {
                            String compAtual = (String) compAtuais.get(ct2);
                            if (!compAtual.equalsIgnoreCase(compNovo))
                            {
                                continue;
                            }
                            encontrou = true;
                            break;
                        }

                        if (!encontrou)
                        {
                            // A line still ending with the separator has no components yet, so the
                            // first one is added without a leading comma.
                            if (novaLinha.endsWith(INICIO_COMPONENTES))
                            {
                                novaLinha = novaLinha + compNovo;
                            }
                            else
                            {
                                novaLinha = novaLinha + "," + compNovo;
                            }
                        }
                    }
                }
                CSIDebug.println(msgDbg + "novaLinha = '" + novaLinha + "'.");
                output.write(novaLinha);
                output.newLine();
            }

            // The appended line uses novosComponentes exactly as given, without the duplicate
            // check applied to existing lines.
            if (!encontrouVersao)
            {
                IdentificadorAtualizacao idAtu = new IdentificadorAtualizacao(ver, "SP");
                output.write(idAtu.getVersaoFormatada() + tokenInicio + novosComponentes);
                output.newLine();
            }
            output.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Drops from both maps every identifier whose version is above ver, so nothing newer than the
     * requested target is applied. A ver of 0 or less does nothing, and Integer.MAX_VALUE removes
     * nothing. Any exception ends the pass and is only printed, and atualizar continues with the
     * maps as they are.
     */
    private void removerVersoesNaoAgendadas(int ver, MapaAtualizacoes mapaGeral,
            MapaAtualizacoes mapaSPs)
    {
        String msgDbg = "AtualizadorVersaoSP::removerVersoesNaoAgendadas() -> ";

        if (ver > 0)
            try
            {
                IdentificadorAtualizacao id;
                // Built only to compare getVersao against the map keys; descritorGeral serves as
                // its module for both maps.
                IdentificadorAtualizacao versaoAtual = new IdentificadorAtualizacao(ver, descritorGeral);
                if (mapaGeral != null && mapaGeral.size() > 0)
                    for (Iterator it = mapaGeral.getChaves(); it.hasNext(); )
                    {
                        id = (IdentificadorAtualizacao) it.next();
                        if (versaoAtual.getVersao() < id.getVersao())
                        {
                            CSIDebug.println(msgDbg + "Removendo identificador '" + id.getVersao() + "'...");
                            mapaGeral.remover(id);
                        }
                    }

                if (mapaSPs != null && mapaSPs.size() > 0)
                    for (Iterator it = mapaSPs.getChaves(); it.hasNext();)
                    {
                        id = (IdentificadorAtualizacao) it.next();
                        if (versaoAtual.getVersao() < id.getVersao())
                        {
                            CSIDebug.println(msgDbg + "Removendo identificador '" + id.getVersao() + "'...");
                            mapaSPs.remover(id);
                        }
                    }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
    }

    /**
     * Reads LISTA_SERVICOS, splits it on commas and trims each entry. Example: " svcA , svcB"
     * gives ["svcA", "svcB"]. A missing constant yields an empty array, while an empty value
     * yields one blank entry that paraListaServicosSP skips.
     */
    private String[] resgatarServicosSP()
    {
        String[] retorno = new String[0];
        try
        {
            String servicos = constantes.getDescricao("LISTA_SERVICOS");
            retorno = servicos.split(",");
            if (retorno != null && retorno.length > 0)
            {
                for (int i = 0; i < retorno.length; i++)
                {
                    retorno[i] = retorno[i].trim();
                }
            }
        }
        catch (Exception e)
        {
        }
        return retorno;
    }

    /**
     * Replaces every occurrence of the one-character wildcard in fonte with valor, checking one
     * character at a time. Example: "C:\loja@\" with "015" gives "C:\loja015\". A multi-character
     * curinga never matches, and a null fonte throws.
     */
    private String substituiCuringa(String curinga, String valor, String fonte)
    {
        String strSubst = BLANK;
        for (int i = 0; i < fonte.length(); i++)
        {
            if (curinga.equals(fonte.substring(i, i + 1)))
            {
                strSubst = strSubst + valor;
            }
            else
            {
                strSubst = strSubst + fonte.substring(i, i + 1);
            }
        }
        return strSubst;
    }

    /**
     * Loads the FTP data through the superclass, resolves the local directories, reads the two
     * descriptors and computes dirTemporarioComponentes. Missing constants or directories surface
     * as the declared exceptions, so no instance exists without resolved paths.
     */
    public AtualizadorVersaoSP() throws ExcecaoConstanteInexistente, ExcecaoLocal
    {
        String msgDbg = "AtualizadorVersaoSP::AtualizadorVersaoSP() -> ";

        CSIDebug.println(msgDbg + "Inicio...");
        super.carregarDadosFTP();
        carregarDadosDiretoriosLocais();
        descritorGeral = constantes.getDescritorSPGeral();
        descritorSP = constantes.getDescritorSPEsp();

        CSIDebug.println(msgDbg + "descritorGeral = '" + this.descritorGeral + "'.");
        CSIDebug.println(msgDbg + "descritorSP    = '" + this.descritorSP + "'.");


        String dirTemp = UtilitarioDiretorios.padronizarDiretorioLocal(constantes.getDirAtualizacaoComponentes());
        File fDirTemp = null;
        int ldt = dirTemp.length();
        // Drops the last character, taken to be the trailing separator added by normalization.
        // Example: "temp/" becomes "temp", which is then appended to the SP working directory when
        // it is not absolute. An empty value would make this substring throw.
        dirTemp = dirTemp.substring(0, ldt - 1);
        fDirTemp = new File(dirTemp);
        if (!UtilitarioDiretorios.eAbsoluto(fDirTemp))
        {
            dirTemporarioComponentes = this.diretorioTrabalhoSP + dirTemp;
        }
        else
        {
            dirTemporarioComponentes = dirTemp;
        }
        CSIDebug.println(msgDbg + "dirTemporarioComponentes = '" + this.dirTemporarioComponentes + "'.");
    }

    /**
     * Same resolution as the no-argument version, except that the wildcard in each configured
     * value, including the SP directory prefix, is first replaced by the given store. Example:
     * root "/lojas/@/" with loja "015" resolves to "/lojas/015/".
     */
    public void carregarDadosDiretoriosLocais(String loja) throws ExcecaoObjetoInexistente,
            ExcecaoDirInvalido
    {
        diretorioRaizSP = UtilitarioDiretorios.padronizarDiretorioLocal(constantes.getDirRaizSP());
        diretorioRaizSP = substituiCuringa(CURINGA, loja, diretorioRaizSP);
        File dirRaiz = new File(diretorioRaizSP);
        if (!dirRaiz.exists())
        {
            throw new ExcecaoObjetoInexistente("EXC039;" + diretorioRaizSP);
        }
        String nomeDirLocal = UtilitarioDiretorios.padronizarDiretorioLocal(constantes.getDirLocalExecucao());
        nomeDirLocal = substituiCuringa(CURINGA, loja, nomeDirLocal);
        File dirLocal = new File(nomeDirLocal);
        if (!UtilitarioDiretorios.eAbsoluto(dirLocal))
        {
            diretorioLocalSP = diretorioRaizSP + nomeDirLocal;
            diretorioLocalSP = substituiCuringa(CURINGA, loja, diretorioLocalSP);
            dirLocal = new File(diretorioLocalSP);
        }
        else
        {
            diretorioLocalSP = nomeDirLocal;
        }
        if (!dirLocal.exists())
        {
            dirLocal.mkdirs();
        }
        String nomeDirTrabalhoGeral = UtilitarioDiretorios.padronizarDiretorioLocal(constantes.getDirTrabalhoGeral());
        nomeDirTrabalhoGeral = substituiCuringa(CURINGA, loja, nomeDirTrabalhoGeral);
        File dirTrabalhoGeral = new File(nomeDirTrabalhoGeral);
        if (!UtilitarioDiretorios.eAbsoluto(dirTrabalhoGeral))
        {
            diretorioTrabalhoGeral = diretorioRaizSP + nomeDirTrabalhoGeral;
            dirTrabalhoGeral = new File(diretorioTrabalhoGeral);
        }
        else
        {
            diretorioTrabalhoGeral = nomeDirTrabalhoGeral;
        }
        if (!dirTrabalhoGeral.exists())
        {
            dirTrabalhoGeral.mkdirs();
        }
        String nomeDirTrabalhoSP = UtilitarioDiretorios.padronizarDiretorioLocal(constantes.getDirTrabalhoSP());
        nomeDirTrabalhoSP = substituiCuringa(CURINGA, loja, nomeDirTrabalhoSP);
        File dirTrabalhoSP = new File(nomeDirTrabalhoSP);
        if (!UtilitarioDiretorios.eAbsoluto(dirTrabalhoSP))
        {
            diretorioTrabalhoSP = diretorioRaizSP + nomeDirTrabalhoSP;
            dirTrabalhoSP = new File(diretorioTrabalhoSP);
        }
        else
        {
            diretorioTrabalhoSP = nomeDirTrabalhoSP;
        }
        if (!dirTrabalhoSP.exists() && !dirTrabalhoSP.mkdirs())
            throw new ExcecaoObjetoInexistente("EXC039;" + diretorioTrabalhoSP);
        String nomeDirDownload = UtilitarioDiretorios.padronizarDiretorioLocal(constantes.getDirDownload());
        nomeDirDownload = substituiCuringa(CURINGA, loja, nomeDirDownload);
        File dirDownload = new File(nomeDirDownload);
        if (!UtilitarioDiretorios.eAbsoluto(dirDownload))
        {
            diretorioDownload = diretorioRaizSP + nomeDirDownload;
            dirDownload = new File(diretorioDownload);
        }
        else
        {
            diretorioDownload = nomeDirDownload;
        }
        if (!dirDownload.exists())
        {
            dirDownload.mkdirs();
        }
        String dirTemp = UtilitarioDiretorios.padronizarDiretorioLocal(constantes.getDirTempAtualizacaoComponente());
        dirTemp = substituiCuringa(CURINGA, loja, dirTemp);
        nomePadraoDiretorioSP = constantes.getPrefixoDirSP();
        nomePadraoDiretorioSP = substituiCuringa(CURINGA, loja, nomePadraoDiretorioSP);
    }

    /**
     * Restarts the main SP service only when paraServicoSP stopped it successfully. The command is
     * built the same way as the stop command, including the Linux rewrite to a service start, and
     * reiniciarSP is overwritten with the start command's result.
     */
    public void inicializaServicoSP()
    {
        String msgDbg = "AtualizadorVersaoSP::inicializaServicoSP() -> ";

        if (!reiniciarSP)
        {
            CSIDebug.println(msgDbg + "Servico SP principal nao foi interrompido!");
            return;
        }
        CSIDebug.println(msgDbg + "Reinicializando o servico SP...");

        try
        {
            String cmdStartSp = constantes.getDescricao("CMD_START_SP");
            cmdStartSp = substituiCuringa(CURINGA, lojaAtualizacao, cmdStartSp);
            if (System.getProperty("os.name").equalsIgnoreCase("LINUX"))
            {
                String[] aux = cmdStartSp.split(" ");
                cmdStartSp = "sudo /sbin/service " + aux[aux.length - 1] + " start";
            }
            CSIDebug.println(msgDbg + "Executando comando do SO = '" + cmdStartSp + "'.");
            // Waits 20 seconds before the start command. An interruption here jumps to the catch,
            // so the start is skipped.
            Thread.sleep(20000);
            reiniciarSP = executarComando(cmdStartSp);
        }
        catch (Exception e)
        {
            CSIDebug.println(msgDbg + "Excecao: " + e.getMessage());
        }
    }

    /**
     * Starts again only the services whose stop succeeded in paraListaServicosSP. It relies on
     * reiniciarServico having the same length as listaServicos, and the start results are ignored.
     */
    public void inicializaListaServicosSP()
    {
        String msgDbg = "AtualizadorVersaoSP::inicializaListaServicosSP() -> ";

        try
        {
            for (int i = 0; i < listaServicos.length; i++)
            {
                if (reiniciarServico[i])
                {
                    String cmdStart = montaComandoStart(listaServicos[i]);
                    CSIDebug.println(msgDbg + "Executando comando do SO = '" + cmdStart + "'.");
                    executarComando(cmdStart);
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            CSIDebug.println(msgDbg + "Excecao: " + e.getMessage());
        }
    }

    /**
     * Hands on to the versioned overload for every version on the list, with no downgrade.
     */
    public ResultadoAtualizacao atualizar(boolean atualizacaoCompleta, boolean downloadApenas) throws ExcecaoVersaoInvalida, ExcecaoRemocaoArquivo, ExcecaoRestauracaoBackup
    {
        return atualizar(atualizacaoCompleta, downloadApenas, Integer.MAX_VALUE, false);
    }

    /**
     * Runs one update session up to version ver. It reads the installed version, refuses unneeded
     * or unsupported updates, stops services, fetches and trims both maps, downloads their files
     * and, when applying, walks both streams in version order. The first failed version restores
     * its backup and ends the run with an unsuccessful result. atualizar never restarts services
     * itself; the caller must invoke inicializaServicoSP and inicializaListaServicosSP.
     */
    public ResultadoAtualizacao atualizar(boolean atualizacaoCompleta, boolean downloadApenas, int ver, boolean permiteDowngrade) throws ExcecaoRestauracaoBackup,
            ExcecaoRemocaoArquivo, ExcecaoVersaoInvalida
    {
        String msgDbg = "AtualizadorVersaoSP::atualizar(boolean, boolean, String, boolean) -> ";

        ResultadoAtualizacao result = new ResultadoAtualizacao();
        CSIDebug.println(msgDbg + "Inicio.");
        CSIDebug.println(msgDbg + "Versao = '" + ver + "'.");

        result.setVersao(ver);
        // Per-run state is reset here so that results and the updated-version list from an earlier
        // call do not leak into this one.
        hashResultados = new CSIHashMap();
        arrVersoesAtualizadas = null;
        try
        {
            LogMensagem.setMensagem(MensagensAtualizadorVersao.getDescricaoMensagem("MSG033"), false);
        }
        catch (ExcecaoObjetoInexistente eoi)
        {
        }
        criaResultadoAtualizacao(versaoInicial, descritorSP);
        String[] dirsSPs = null;
        try
        {
            // SP directories are listed before anything is stopped, so a listing failure aborts
            // while services are still running.
            dirsSPs = obterNomesDiretoriosSPs();
        }
        catch (Exception e)
        {
            throw new ExcecaoVersaoInvalida(e.getMessage());
        }
        try
        {
            String pathSpDat = UtilitarioDiretorios.padronizarArquivoLocal(diretorioRaizSP + "bin" + File.separator
                    + "versaoSP.dat");
            CSIDebug.println(msgDbg + "Buscando versao a partir do arquivo 'versaoSP.dat'...");
            // A read failure is only logged, and versaoSP keeps its previous value (0 on the first
            // call), so the run proceeds as if that were the installed version.
            versaoSP = this.getVersaoDat(pathSpDat);
        }
        catch (Exception e)
        {
            CSIDebug.println(msgDbg + "Erro na leitura do arquivo de versao do SP!!!");
            e.printStackTrace();
        }
        CSIDebug.println(msgDbg + "Versao encontrada do SP = '" + this.versaoSP + "'.");
        int numVersaoMaisAntiga;
        try
        {
            // Building an identifier from versaoSP validates it; an unacceptable value aborts with
            // ExcecaoVersaoInvalida before any service is touched.
            IdentificadorAtualizacao idAtu = new IdentificadorAtualizacao(versaoSP, "SP");
            numVersaoMaisAntiga = idAtu.getVersao();

        }
        catch (Exception e)
        {
            CSIDebug.println(msgDbg + "Impossivel criar identificador de atualizacao para versao encontrada '" +
                    this.versaoSP + "'.");
            throw new ExcecaoVersaoInvalida(e.getMessage());
        }

        int numVersaoNova = ver;

        CSIDebug.println(msgDbg + "numVersaoMaisAntiga = '" + numVersaoMaisAntiga + "'.");
        CSIDebug.println(msgDbg + "numVersaoNova       = '" + numVersaoNova + "'.");
        // Example: installed 111100 with ver 111100 returns success with no update needed. The
        // one-argument overload passes Integer.MAX_VALUE, so it gets through here unless the
        // installed version equals that value.
        if (!permiteDowngrade && (numVersaoMaisAntiga >= numVersaoNova))
        {
            CSIDebug.println(msgDbg + "SP ja' esta' na versao " + this.versaoSP + ".");
            CSIDebug.println(msgDbg + "Secao geral e os SP's nao serao atualizados!!!");
            result.setAtualizacaoNecessaria(false);
            result.setSucesso(true);
            return result;
        }
        // Version gate on the JRE the SP will run under. The first line of `java -version` stderr
        // is expected to hold the version in quotes: "1.7.0_80" (up to Java 8) gives the major
        // version 7 from its second part, "17.0.21" (Java 9 on) gives 17 from its first part. Any
        // parse failure goes to the catch below and aborts the update as a failure before any
        // service is stopped.
        try
        {
            String currentOS = System.getProperty("os.name");
            Process process = null;
            if (currentOS.toUpperCase().indexOf("WINDOWS") != -1)
            {
                process = Runtime.getRuntime().exec("cmd /C /p2ksp/jre/bin/java -version");
            }
            else
            {
                process = Runtime.getRuntime().exec("/p2ksp/jre/bin/java -version");
            }

            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;

            // Standard output is drained and echoed first; only the first stderr line is then kept
            // for the version parse.
            while ((line = in.readLine()) != null)
            {
                System.out.println(line);
            }

            BufferedReader inErro = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            line = inErro.readLine();
            System.out.println(line);

            String currJavaVersion = line.substring(line.indexOf("\"") + 1, line.lastIndexOf("\""));
            String[] partesVersao = currJavaVersion.split("\\.");
            int versaoJava = Integer.parseInt(partesVersao[0].equals("1") ? partesVersao[1] : partesVersao[0]);

            // Targets at or above 111100 need Java 7 or later. This has to run before
            // paraServicoSP so that a refusal leaves the services running.
            if (numVersaoNova >= 111100 && versaoJava < 7)
            {
                CSIDebug
                        .println(msgDbg + "É necessário instalar o JRE 7 ou superior para a versão " + versaoSP + " do SP.");
                CSIDebug.println(msgDbg + "Secao geral e os SP's nao serao atualizados!!!");
                result.setAtualizacaoNecessaria(false);
                result.setSucesso(false);
                return result;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CSIDebug.println(msgDbg + "Não foi possível encontra a pasta JRE no /p2ksp/.");
            CSIDebug.println(msgDbg + "Secao geral e os SP's nao serao atualizados!!!");
            result.setAtualizacaoNecessaria(false);
            result.setSucesso(false);
            return result;

        }
        // From here on the services are stopped, and every return path below leaves them stopped.
        paraServicoSP();
        paraListaServicosSP();
        MapaAtualizacoes mapaGeral = null;
        MapaAtualizacoes mapaSPs = null;
        // Example flag pairs: (completa=true, apenas=any) downloads and applies, (false, true)
        // only downloads, and (false, false) only applies files already fetched.
        boolean flagDownload = atualizacaoCompleta || downloadApenas;
        boolean flagAplicacao = atualizacaoCompleta || !downloadApenas;
        try
        {
            LogMensagem.setMensagem(MensagensAtualizadorVersao.getDescricaoMensagem("MSG034"), false);
        }
        catch (ExcecaoObjetoInexistente eoi)
        {
        }
        try
        {
            CSIDebug.println(msgDbg + "descritorGeral   = '" + descritorGeral + "'.");
            CSIDebug.println(msgDbg + "versaoLocalGeral = '" + this.versaoSP + "'.");
            CSIDebug.println(msgDbg + "diretorioLocalSP = '" + diretorioLocalSP + "'.");
            CSIDebug.println(msgDbg + "flagDownload     = '" + flagDownload + "'.");
            // Both maps are requested relative to versaoSP, so only updates newer than the
            // installed version are expected in them.
            mapaGeral = pegarListaAtualizacoesDisponiveis(descritorGeral, versaoSP, diretorioLocalSP, flagDownload);
            CSIDebug.println(msgDbg + "Pegando lista de atualizacoes...");
            mapaSPs = pegarListaAtualizacoesDisponiveis(descritorSP, this.versaoSP, diretorioLocalSP, flagDownload);

            removerVersoesNaoAgendadas(ver, mapaGeral, mapaSPs);

            // With nothing left after trimming, the run succeeds and reports that no update was
            // needed.
            if ((mapaGeral.size() == 0) && (mapaSPs.size() == 0))
            {
                result.setAtualizacaoNecessaria(false);
                result.setSucesso(true);
                return result;
            }
            try
            {
                LogMensagem.setMensagem(MensagensAtualizadorVersao.getDescricaoMensagem("MSG035"), false);
            }
            catch (ExcecaoObjetoInexistente eoi)
            {
            }
            CSIDebug.println(msgDbg + "Fazendo download dos arquivos da secao geral...");
            realizarDownloadArquivosMapa(mapaGeral, flagDownload);
            CSIDebug.println(msgDbg + "Fazendo download dos arquivos do SP...");
            realizarDownloadArquivosMapa(mapaSPs, flagDownload);
        }
        catch (FileTransferException edd)
        {
            // A transfer failure is reported to monitoring under the current lojaAtualizacao
            // before the unsuccessful result is returned.
            inicializaClienteMonitoracao(lojaAtualizacao, "ATUALIZADOR_SP");
            addErroMensagem(edd.getMessage());
            addErroVersao(versaoAtualizacao);
            CSIDebug.println(msgDbg + "Erro no download!!!");
            result.setSucesso(false);
            result.setExcecaoResultado(edd);
            return result;
        }

        if (flagAplicacao)
        {

            // The two loop iterators are taken before the helper calls below, which receive their
            // own fresh getChaves iterators, so chavesGeral and chavesSPs still start at the first
            // key.
            Iterator chavesGeral = mapaGeral.getChaves();

            Iterator chavesSPs = mapaSPs.getChaves();

            IdentificadorAtualizacao idSPs = null;
            IdentificadorAtualizacao idGeral = null;
            IdentificadorAtualizacao idAtual = null;

            carregaHashAtualizacoes(mapaGeral.getChaves(), mapaSPs.getChaves());
            carregaVersoesCompletas(mapaGeral.getChaves(), mapaSPs.getChaves());

            if (!chavesGeral.hasNext() & !chavesSPs.hasNext())
                setAtualizacaoNecessaria(versaoInicial, false);
            else
            {
                if (chavesGeral.hasNext())
                    idGeral = (IdentificadorAtualizacao) chavesGeral.next();
                if (chavesSPs.hasNext())
                    idSPs = (IdentificadorAtualizacao) chavesSPs.next();
            }

            int versaoTemp = 0;
            // Merge loop: each turn applies the lower head and advances only that stream's
            // iterator. Example: general [100, 200] and SP [200] apply general 100, general 200 (a
            // tie) and then SP 200. Once both heads are null, the cached maps are removed and the
            // download directory is cleared.
            while (true)
            {
                if ((idGeral == null) && (idSPs == null))
                {
                    CSIDebug.println(msgDbg + "Removendo os mapas da cache...");
                    removeMapaAtualizacao(descritorGeral);
                    removeMapaAtualizacao(descritorSP);
                    CSIDebug.println(msgDbg + "Limpando os diretorios...");
                    UtilitarioDiretorios.limparDiretorio(new File(diretorioDownload));
                    break;
                }

                idAtual = escolherAtualizacao(idGeral, idSPs);
                versaoTemp = idAtual.getVersao();
                try
                {
                    LogMensagem.setMensagem(MensagensAtualizadorVersao.getDescricaoMensagem("MSG033") +
                            idAtual.getVersaoFormatada(), false);
                }
                catch (ExcecaoObjetoInexistente eoi)
                {
                }
                criaResultadoAtualizacao(versaoTemp, idAtual.getModuloAlvo());
                setEtapaAtualizacao(versaoTemp, ResultadoAtualizacao.ETAPA_ATUALIZACAO);
                CSIDebug.println(msgDbg + "Atualizacao completa? " + atualizacaoCompletaVersao + ".");

                if (idAtual.getModuloAlvo().equals(descritorGeral))
                {
                    CSIDebug.println(msgDbg + "Atualizando secao geral...");

                    try
                    {
                        atualizarGeral(idAtual, mapaGeral, versaoTemp);
                        if (chavesGeral.hasNext())
                            idGeral = (IdentificadorAtualizacao) chavesGeral.next();
                        else
                            idGeral = null;
                        // A general-only version releases its identifier and applier at once. For
                        // a version in both streams, that release waits for the SP step, which
                        // also removes the general identifier.
                        if (!ehAtualizacaoCompleta(versaoTemp))
                        {
                            CSIDebug.println(msgDbg + "Atualizacao da secao geral realizada com sucesso!");

                            removeIdentificadorAtualizacao(String.valueOf(idAtual.getVersao()));
                            atualizaHashAplicadores(idAtual.getVersao(), null, 1);
                        }
                    }
                    catch (ExcecaoAtualizacaoGeral eag)
                    {
                        CSIDebug.println(msgDbg + "Erro na atualizacao geral!!!");
                        try
                        {
                            // Restore failures are only printed; the result still carries the
                            // original general-section exception.
                            restauraBackup(versaoTemp);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        setExcecaoFinal(versaoTemp, eag);
                        atualizaHashAplicadores(idAtual.getVersao(), null, 1);
                        result.setSucesso(false);
                        result.setExcecaoResultado(eag);
                        return result;
                    }
                }
                else if (idAtual.getModuloAlvo().equals(descritorSP))
                {
                    CSIDebug.println(msgDbg + "Atualizando o SP...");
                    try
                    {
                        atualizarSPs(idAtual, mapaSPs, dirsSPs, versaoTemp);
                        if (chavesSPs.hasNext())
                            idSPs = (IdentificadorAtualizacao) chavesSPs.next();
                        else
                            idSPs = null;
                        CSIDebug.println(msgDbg + "Atualizando versao geral...");
                        if (ehAtualizacaoCompleta(versaoTemp))
                            removeIdentificadorAtualizacao(descritorGeral + idAtual.getVersao());
                        removeIdentificadorAtualizacao(idAtual.getModuloAlvo() + idAtual.getVersao());

                    }
                    catch (ExcecaoAtualizacaoSP eas)
                    {
                        CSIDebug.println(msgDbg + "Erro na atualizacao dos SPs!!!");
                        CSIDebug.println(eas.getMessage());
                        // Unlike the general branch, a restore failure here leaves atualizar as
                        // ExcecaoRestauracaoBackup, after the finally block below has run.
                        restauraBackup(versaoTemp);
                        setExcecaoFinal(versaoTemp, eas);
                        result.setSucesso(false);
                        result.setExcecaoResultado(eas);
                        return result;
                    }
                    finally
                    {
                        // Runs after success and after failure alike. The applier slot is cleared
                        // and a result upload is attempted for every SP directory, although
                        // atualizarSPs applies only to the first. Upload errors are logged and do
                        // not change the result.
                        CSIDebug.println(msgDbg + "Retirando o aplicador de patch da hash...");
                        atualizaHashAplicadores(idAtual.getVersao(), null, 1);

                        CSIDebug.println(msgDbg + "Notificando o resultado da atualizacao...");

                        try
                        {
                            String diretorioRemoto = getDiretorioRemotoUpload();
                            String complementoPathLoja = null;

                            for (int i = 0; i < dirsSPs.length; i++)
                            {
                                CSIDebug.println(msgDbg + "diretorioRemoto = '" + diretorioRemoto + "'.");
                                complementoPathLoja = AtualizadorVersaoSP.preparaPathLoja(dirsSPs[i]);

                                // Drops a trailing separator from the remote base so the join with
                                // the leading "/" of complementoPathLoja does not produce "//".
                                // diretorioRemoto is overwritten inside the loop, so the trim
                                // happens at most once across iterations.
                                if ((diretorioRemoto.endsWith("/") || diretorioRemoto.endsWith("\\")) && complementoPathLoja.startsWith("/"))
                                {
                                    diretorioRemoto = diretorioRemoto.substring(0, (diretorioRemoto.length() - 1));
                                }
                                CSIDebug.println(msgDbg + "diretorioRemoto + complementoPathLoja = '" + diretorioRemoto +
                                        complementoPathLoja + "'.");
                                realizarUploadResultado(diretorioRemoto + complementoPathLoja, diretorioLocalSP, versaoTemp,
                                        null);
                            }
                        }
                        catch (Exception e)
                        {
                            CSIDebug.println(msgDbg + "Erro ao realizar upload do resultado da atualizacao!!!");
                            CSIDebug.println(msgDbg + "Excecao: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Also reached in download-only runs, where no version is applied.
        result.setSucesso(true);
        return result;
    }

    /**
     * Records the given components against every version in arrVersoesAtualizadas in the
     * components file. The file is found through DIR_ATUALIZACAO_COMPONENTES, with the wildcard
     * replaced by loja, plus the configured file name. A "_bak" copy is taken first and copied
     * back when any edit fails. Returns false for empty components, a missing constant, or any
     * failed creation or edit.
     */
    public boolean atualizarArqVersoes(String componentes, String loja)
    {
        String msgDbg = "AtualizadorVersaoSP::atualizarArqVersoes() -> ";

        String pathArqAtuComponentes = null;
        boolean arqCriado = false;

        CSIDebug.println(msgDbg + "Loja        = '" + loja + "'.");
        CSIDebug.println(msgDbg + "Componentes = '" + componentes + "'.");

        if (componentes == null || componentes.equals(""))
        {
            CSIDebug.println(msgDbg + "AVISO: impossivel editar arquivo de atualizacoes de versao! Componentes nao informados!");
            return false;
        }
        try
        {
            pathArqAtuComponentes = constantes.getDescricao(DIR_ATUALIZACAO_COMPONENTES);
            pathArqAtuComponentes = substituiCuringa(CURINGA, loja, pathArqAtuComponentes);

            pathArqAtuComponentes = pathArqAtuComponentes + File.separator +
                    constantes.getArqVersaoAtualizacaoComponentes();

        }
        catch (ExcecaoConstanteInexistente e)
        {
            e.printStackTrace();
            return false;
        }
        // When the last atualizar run produced no version list, the current versaoSP is recorded
        // instead, but only if the file already exists.
        if (arrVersoesAtualizadas == null || arrVersoesAtualizadas.length == 0)
        {
            if (!(new File(pathArqAtuComponentes)).exists())
            {
                CSIDebug.println(msgDbg + "ERRO: arquivo '" + pathArqAtuComponentes +
                        "' deveria existir, pois versao recebida e' a versao atual do SP");
                return false;
            }

            CSIDebug.println(msgDbg + "AVISO: adicionando versao atual (" + versaoSP +
                    ") ao array de versoes atualizadas...");
            arrVersoesAtualizadas = new int[1];
            arrVersoesAtualizadas[0] = versaoSP;
        }

        // A new file is seeded with the oldest version's line, "formatted version#components".
        if (!(new File(pathArqAtuComponentes)).exists())
        {
            CSIDebug.println(msgDbg + "Arquivo '" + pathArqAtuComponentes +
                    "' nao existe! Criando arquivo...");

            try
            {
                BufferedWriter out = new BufferedWriter(new FileWriter(pathArqAtuComponentes));
                IdentificadorAtualizacao idAtu = new IdentificadorAtualizacao(arrVersoesAtualizadas[0], "SP");
                out.write(idAtu.getVersaoFormatada() + "#" + componentes);
                out.newLine();
                out.close();
                arqCriado = true;
            }
            catch (Exception e)
            {
                CSIDebug.println(msgDbg + "ERRO: impossivel criar arquivo!!!");
                return false;
            }
        }
        // If the copy fails, the run continues with only a warning, and the restore steps below
        // are skipped.
        boolean backupGerado = FileUtils.copyFile(pathArqAtuComponentes, pathArqAtuComponentes + "_bak");
        if (!backupGerado)
        {
            CSIDebug.println(msgDbg + "AVISO: impossivel criar copia do arquivo '" + pathArqAtuComponentes +
                    "'.");
        }

        int ct = 0;
        // A newly created file already holds the line for the first version, with its
        // components, so editing starts from index 1.
        if (arqCriado)
        {
            ct = 1;
        }
        // Versions are edited from oldest to newest, and the first failure restores the copy and
        // stops. Each call rewrites the whole file.
        for (; ct < arrVersoesAtualizadas.length; ct++)
        {
            try
            {
                boolean indParar = !editarArqAtuComponentes(pathArqAtuComponentes, INICIO_COMPONENTES, componentes, arrVersoesAtualizadas[ct]);
                if (indParar)
                {
                    CSIDebug.println(msgDbg + "ERRO: impossivel editar arquivo de atualizacoes de versao!");
                    if (backupGerado)
                    {
                        CSIDebug.println(msgDbg + "Restaurando o backup realizado...");
                        FileUtils.copyFile(pathArqAtuComponentes + "_bak", pathArqAtuComponentes);
                    }

                    return false;
                }
            }
            catch (IOException e)
            {
                CSIDebug.println(msgDbg + "IOException lancado por 'editarArqAtuComponentes()'...");
                if (backupGerado)
                {
                    CSIDebug.println(msgDbg + "Restaurando o backup realizado...");
                    FileUtils.copyFile(pathArqAtuComponentes + "_bak", pathArqAtuComponentes);
                }
                e.printStackTrace();
                System.out.println(e.getMessage());
                return false;
            }
        }
        return true;
    }

    public String getDiretorioLocalSP()
    {
        return diretorioLocalSP;
    }

    /**
     * Runs one update from the command line with the target fixed at 111100 and no downgrade, then
     * logs the summary message. The finally block calls System.exit(0), so the process ends with
     * status 0 even after an exception.
     */
    public static void main(String[] args)
    {
        final boolean downloadApenas = true;
        final boolean atualizacaoCompleta = true;
        AtualizadorVersaoSP atualizador = null;
        try
        {
            atualizador = new AtualizadorVersaoSP();


            // The arguments resolve to atualizacaoCompleta true and downloadApenas false, so files
            // are both downloaded and applied.
            atualizador.atualizar(atualizacaoCompleta, !downloadApenas, 111100, false);
            

            LogMensagem.setMensagem(MensagensAtualizadorVersao.getDescricaoMensagem("MSG040"), true);
            String mensagem = atualizador.getResFimAtualizacao();
            LogMensagem.setMensagem(mensagem, true);
        }
        catch (Exception e)
        {
            try
            {
                e.printStackTrace();
                CSIDebug.println("Atualizador de Versões P2K - erro: " + MensagensAtualizadorVersao.getDescricaoExcecao("EXC116"));
            }
            catch (ExcecaoObjetoInexistente eoi)
            {
                CSIDebug.println("ERRO GRAVE - NAO CARREGOU A CONSTANTE EXC116");
                eoi.printStackTrace();
            }
        }
        finally
        {
            System.exit(0);
        }
    }

    /**
     * Rolls back using the version stored in versaoSP_backup.dat. The general section is restored
     * first, then the SP directory for loja when loja is non-null, and the restored version is
     * returned as an int. Any failure, including a missing or empty backup file, is logged and
     * rethrown as ExcecaoAtualizacaoSP.
     */
    public int retornaBackup(String loja) throws ExcecaoAtualizacaoSP
    {
        String msgDbg = "AtualizacaoVersaoSP::retornaBackup() -> ";
        String versaoFormatada = null;
        int ver = versaoSP;
        try
        {
            String pathSpBackupDat = UtilitarioDiretorios.padronizarArquivoLocal(diretorioRaizSP + "bin" + File.separator
                    + "versaoSP_backup.dat");
            File f = new File(pathSpBackupDat);
            if (!f.exists())
                throw new Exception("ERRO: impossivel ler arquivo com numero de versao do backup!!!");

            Properties prop = new Properties();
            FileInputStream entrada = new FileInputStream(f);
            prop.load(entrada);
            entrada.close();
            // Properties reads the "VERSAO_SP = <version>" line written by atualizarGeral,
            // trimming the spaces around the separator.
            versaoFormatada = prop.getProperty("VERSAO_SP");
            if (versaoFormatada == null || versaoFormatada.trim().length() == 0)
                throw new Exception("ERRO: arquivo 'versaoSP_backup.dat' contem versao invalida!!!");
        }
        catch (Exception e)
        {
            CSIDebug.println(msgDbg + e.getMessage());
            throw new ExcecaoAtualizacaoSP(e.getMessage());
        }

        try
        {
            lojaAtualizacao = loja;
            // Both names use the stored backup version, matching the backup name atualizarGeral
            // built from the same formatted value.
            AplicadorPatchesPadrao ap = new AplicadorPatchesPadrao(null, diretorioDownload, diretorioTrabalhoSP, diretorioRaizSP, null, MensagensAtualizadorVersao
                    .getDescricaoMensagem("MSG042"), "AtualizacaoGeral_" + versaoFormatada, "AtualizacaoGeral_" + versaoFormatada, true);
            ap.restaurarEstadoOriginal();
            if (loja != null)
            {
                String dirLoja = diretorioRaizSP;
                // Builds the store directory as root + prefix + wildcard and then replaces every
                // wildcard in the result. Example: root "/r/", prefix "loja" and loja "015" give
                // "/r/loja015".
                dirLoja = substituiCuringa(CURINGA, loja, diretorioRaizSP + nomePadraoDiretorioSP + CURINGA);
                ap = new AplicadorPatchesPadrao(null, diretorioDownload, diretorioTrabalhoSP, dirLoja, null, MensagensAtualizadorVersao
                        .getDescricaoMensagem("MSG042"), "AtualizacaoSPs_" + versaoFormatada, "AtualizacaoSPs_" + versaoFormatada, true);
                ap.restaurarEstadoOriginal();
            }
            try
            {
                // Removing the dots turns the stored value back into the integer form. Example:
                // "11.10.00" gives 111000.
                ver = Integer.parseInt(versaoFormatada.replaceAll("\\.", ""));
            }
            catch (NumberFormatException e)
            {
                throw new Exception("ERRO: impossivel converter '" + versaoFormatada + "' em numero!!!");
            }
            return ver;
        }
        catch (IOException e)
        {
            CSIDebug.println(msgDbg + e.getMessage());
            throw new ExcecaoAtualizacaoSP(e.getMessage());
        }
        catch (Exception e)
        {
            CSIDebug.println(msgDbg + e.getMessage());
            throw new ExcecaoAtualizacaoSP(e.getMessage());
        }
    }
}
