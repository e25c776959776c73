/*
 * Holds a time of day as hours 0 to 23 and minutes and seconds 0 to 59, checked by the setters
 * that the three-argument constructor calls. The zero-padded hhmmss text from horaToString is what
 * antes and depois compare. Arithmetic returns new instances and wraps around midnight. somaHoras
 * and somaMinutos roll a GregorianCalendar and read its fields back, while somaSegundos works on
 * seconds since midnight through calculaSegundos and calculaHorario.
 */
package com.fensaro.info.datas;

import com.fensaro.info.datas.excecoes.ExcecaoHorasInvalida;
import com.fensaro.info.datas.excecoes.ExcecaoMinutosInvalido;
import com.fensaro.info.datas.excecoes.ExcecaoSegundosInvalido;
import com.fensaro.scm.atualizadorVersaoEpSp.util.Procedimentos;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;



public class Hora implements Serializable {

   private static final long serialVersionUID = -822623844007164519L;

   private int horas;
   private int minutos;
   private int segundos;

   /**
    * Error codes passed to the time exceptions.
    */
   private static final String HORAS_INVALIDAS="DA08";
   private static final String MINUTOS_INVALIDOS="DA09";
   private static final String SEGUNDOS_INVALIDOS="DA10";

   public Hora() {

    // Current time of day in the default time zone.
    GregorianCalendar dataHoje = new GregorianCalendar();

    segundos = dataHoje.get(Calendar.SECOND);
    minutos = dataHoje.get(Calendar.MINUTE);
    horas = dataHoje.get(Calendar.HOUR_OF_DAY);

  }

   public Hora(final int horas,
               final int minutos,
               final int segundos)
               throws ExcecaoHorasInvalida,
                      ExcecaoMinutosInvalido,
                      ExcecaoSegundosInvalido {

      // Validation happens in the setters, so new Hora(24, 0, 0) throws ExcecaoHorasInvalida.
      this.setHoras(horas);
      this.setMinutos(minutos);
      this.setSegundos(segundos);

   }


   public Hora(Hora h) {

      // Copies fields without the setters; every constructor keeps them in range.
      this.horas = h.getHoras();
      this.minutos = h.getMinutos();
      this.segundos = h.getSegundos();

   }

   /**
    * Compares the zero-padded hhmmss text. Returns true when this time is earlier than the
    * argument.
    */
   public boolean antes(Hora hora) {

      String horaEnviada = hora.horaToString();
      // Fixed two-digit fields make text order match time order, so "093000" sorts before
      // "101500"; equal times give false.
      if (horaEnviada.compareTo(this.horaToString()) > 0)
         return true;
      else
         return false;

   }

   /**
    * Returns true when this time is later than the argument.
    */
   public boolean depois(Hora hora) {

      String horaEnviada = hora.horaToString();
      // Equal times give false here as well.
      if (horaEnviada.compareTo(this.horaToString()) < 0)
         return true;
      else
         return false;

   }

   public boolean equals(final Object obj){
     if (! (obj instanceof Hora) )
       return false;

     Hora h = ((Hora)obj);
     // All three fields must pass Procedimentos.compara.
     return ((Procedimentos.compara(this.getHoras(),h.getHoras()))
   &&(Procedimentos.compara(this.getMinutos(),h.getMinutos()))
   &&(Procedimentos.compara(this.getSegundos(),h.getSegundos())));
   }

   public int hashCode() {
     // Seconds since midnight, 0 to 86399, so each distinct time gets its own hash.
     return (int) calculaSegundos(this.getHoras(), this.getMinutos(), this.getSegundos());
   }


   public int getHoras() {

      return horas;

   }

   public int getMinutos() {

      return minutos;

   }

   public int getSegundos() {

      return segundos;

   }
   public String horaToString() {

      String horasStr = ""+ this.getHoras();
      String minutosStr = ""+this.getMinutos();
      String segundosStr = ""+this.getSegundos();

      // Fields have at most two digits, so one leading zero is enough: 9:05:07 becomes "090507".
      if (horasStr.length()==1) horasStr="0"+horasStr;
      if (minutosStr.length()==1) minutosStr="0"+minutosStr;
      if (segundosStr.length()==1) segundosStr="0"+segundosStr;

      return ""+horasStr+minutosStr+segundosStr;

   }
   public void setHoras(final int novaHoras) throws ExcecaoHorasInvalida {

      if (novaHoras < 0 || novaHoras > 23) {

         throw new ExcecaoHorasInvalida(HORAS_INVALIDAS);

      } else {

         this.horas = novaHoras;

      }

   }

   public void setMinutos(final int novoMinutos)
                          throws ExcecaoMinutosInvalido {

      if (novoMinutos < 0 || novoMinutos > 59) {

         throw new ExcecaoMinutosInvalido(MINUTOS_INVALIDOS);

      } else {

         this.minutos = novoMinutos;

      }

   }

   public void setSegundos(final int novoSegundos)
                           throws ExcecaoSegundosInvalido {

      if (novoSegundos < 0 || novoSegundos > 59) {

         throw new ExcecaoSegundosInvalido(SEGUNDOS_INVALIDOS);

      } else {

         this.segundos = novoSegundos;

      }

   }


   public Hora somaHoras(final int numeroHoras) {

      // The calendar begins at the current date; only its time fields are read back, so a change
      // of day is dropped.
      GregorianCalendar hora1 = new GregorianCalendar();
      hora1.set(Calendar.HOUR_OF_DAY, this.horas);
      hora1.set(Calendar.MINUTE, this.minutos);
      hora1.set(Calendar.SECOND, this.segundos);

      // Example: 23:30:00 plus 2 hours gives 01:30:00.
      hora1.add(Calendar.HOUR_OF_DAY, numeroHoras);

      Hora hora = null;
      try {

        hora = new Hora(hora1.get(Calendar.HOUR_OF_DAY),
                            hora1.get(Calendar.MINUTE),
                            hora1.get(Calendar.SECOND));

      } catch (ExcecaoHorasInvalida e) {
        System.out.println("Impossível de ocorrer!");
      } catch (ExcecaoMinutosInvalido e) {
        System.out.println("Impossível de ocorrer!");
      } catch (ExcecaoSegundosInvalido e) {
        System.out.println("Impossível de ocorrer!");
      }

      return hora;

   }


   public Hora somaMinutos(final int numeroMinutos) {

      GregorianCalendar hora1 = new GregorianCalendar();
      hora1.set(Calendar.HOUR_OF_DAY, this.horas);
      hora1.set(Calendar.MINUTE, this.minutos);
      hora1.set(Calendar.SECOND, this.segundos);

      // Example: 00:10:00 plus -20 minutes gives 23:50:00.
      hora1.add(Calendar.MINUTE, numeroMinutos);

      Hora hora = null;
      try {

        hora = new Hora(hora1.get(Calendar.HOUR_OF_DAY),
                            hora1.get(Calendar.MINUTE),
                            hora1.get(Calendar.SECOND));

      } catch (ExcecaoHorasInvalida e) {
        System.out.println("Impossível de ocorrer!");
      } catch (ExcecaoMinutosInvalido e) {
        System.out.println("Impossível de ocorrer!");
      } catch (ExcecaoSegundosInvalido e) {
        System.out.println("Impossível de ocorrer!");
      }

      return hora;

   }


   public Hora subtraiHoras(final int numeroHoras) {

      return this.somaHoras(-numeroHoras);

   }


   public Hora subtraiMinutos(final int numeroMinutos) {

      return this.somaMinutos(-numeroMinutos);

  }
  /**
   * Wraps at 24 hours; a negative total counts back from midnight, so -1 gives 23:59:59.
   */
  private static Hora calculaHorario(final long segundos) {

     // floorDiv and floorMod keep negative totals inside the valid ranges, which / and % would
     // not.
     int h = Math.floorMod(Math.floorDiv(segundos, 3600), 24);
     int m = Math.floorMod(Math.floorDiv(segundos, 60), 60);
     int s = Math.floorMod(segundos, 60);

     Hora hr = null;

     try {

       hr = new Hora(h, m, s);

     } catch (Exception e) {

     }

     return hr;

  }

  private static long calculaSegundos(final int hora, final int min,
                                      final int seg) {

     // At most 86399 for valid fields.
     return 3600 * hora + 60 * min + seg;

  }

  public Hora somaSegundos(final int numeroSegundos) {

     long totalSegundosHora;

     totalSegundosHora = calculaSegundos(this.getHoras(),
                                         this.getMinutos(),
                                         this.getSegundos());

     // The sum is held in a long, so it cannot overflow before calculaHorario wraps it; for
     // example, 23:59:50 plus 20 gives 86410, which becomes 00:00:10.
     totalSegundosHora += numeroSegundos;

     return calculaHorario(totalSegundosHora);

  }

}
