package util.sql;

import java.util.ArrayList;
import java.util.ListIterator;

/** Classe que fornece a constru†Æo de uma cl†usula ORDER BY de um string SQL
 * para PostgreSQL.
 * Tal simplifica a tarefa de proceder a ordena†äes de uma forma censurada
 * por uma interface HTML ou Desktop.*/
public class PGOrderByClause extends OrderByClause{
  

  /**Nome em SQL para ascendente.*/
  protected final String ASC_SQL=" ASC ";
  
  /**Nome em SQL para descendente.*/
  protected final String DESC_SQL=" DESC ";
  
  /** Tag para inicializar uma cl‚usula ORDER BY em SQL.*/
  private final String ORDERBY_CLAUSE="order by";  
  
  /** Colectora parametrizada.
   * Altera o tamanho do ArrayList que contem as propriedades.*/
  public PGOrderByClause(int maxProps){
  	super();
    // The base class leaves props null, so it must be assigned here. maxProps only sets the
    // initial capacity.
    props=new ArrayList<NameModeValue>(maxProps);
  }
  
  /**Obt‚m uma inst†ncia de um objecto que implementa a interface PagerQuery.*/
  public PagerQuery getPagerQuery(){
    // Uses the page number and row count set on this clause at the moment of the call.
    return new PGPagerQuery(getNumPages(), getRowsPerPage());
  }

  /**Obt‚m uma inst†ncia de um objecto que implementa a interface PagerQuery.
   * @param numPages N§ total de p†ginas que a pesquisa deve ter.
   * @param rowsPerPage N§ de linhas que uma p†gina tem como limite.*/
  public PagerQuery getPagerQuery(int numPages, int rowsPerPage){
    return new PGPagerQuery(numPages, rowsPerPage);
  }  
  
   // INHERITED METHODS -----------------------------------------------------------------------

  /**Obt‚m a cl†usula de order by de uma query.
   * @param query Query a observar.
   * @return String - Cl†usula 'order by' de query. Devolve "" caso n†o exista.*/
  protected String getQueryOrderByClause(String query){
    if (!hasOrderByClause(query))
      return "";
      
    // Case-insensitive match at the first "order by" in the text; everything from there to the end
    // is returned with its original casing.
    return query.substring(query.toLowerCase().indexOf(ORDERBY_CLAUSE.toLowerCase()));
    
  }

  /**A query contem a clausula 'order by'?
   * @param query Query a observar.
   * @return Verdadeiro caso contenha
   */
  protected boolean hasOrderByClause(String query) {
      return (query.toLowerCase().indexOf(ORDERBY_CLAUSE.toLowerCase())!=-1);
  }

 /**Processa a clausula ORDER BY com base nas propriedades definidas.
   * @return ORDER BY em SQL
   */   
  public String processOrderByClause() {
    return processOrderByClause("");
  }

  /**Processa a clausula ORDER BY com base nas propriedades definidas acrescentando as existentes no orderBy.
   * @param orderBy Cl…usula de order by j… adicionada
   * @return ORDER BY em SQL
   */   
  public String processOrderByClause(String orderBy) {
    StringBuffer buf=new StringBuffer(orderBy);
    
    // An empty orderBy with no props gives "". An empty orderBy starts a new " order by ".
    // Otherwise ", " is added only when props exist, so they follow the existing keys.
    if(orderBy.equals("") && props.size()==0)
      return "";
    else if(orderBy.equals(""))
      buf.append(" order by ");
    else if(props.size()>0)
      buf.append(", ");  
      
    String separator="";
    ListIterator<NameModeValue> lIter=props.listIterator();
    while (lIter.hasNext()) {
      NameModeValue nameMode=lIter.next();
      // Null padding slots from indexed addProperty are skipped and add no comma.
      if(nameMode!=null){
        buf.append(separator+nameMode.getAttr()+" "+nameMode.getMode());        
        if(separator.equals(""))
          separator=",";
      }
    }
    // The trailing space lets the pager's closing text be appended directly.
    return buf.toString()+" ";

  } 

  /**Elimina, se tiver, a cl†usula 'order by'.
   * @param query String a tratar.
   * @return Query sem a cl†usula 'order by'.*/
  protected String stripOrderByClause(String query) {
      if (!hasOrderByClause(query))
        return query;
      else
        return query.substring(0, query.toLowerCase().indexOf(ORDERBY_CLAUSE.toLowerCase()));
  }

  /**Traduz modo para o c¢digo de Postgres.
   * @param modeCod C¢digo pr¢prio do modo.
   * @return C¢digo de Postgres.*/
  protected String translateMode(String modeCod) {
    if (modeCod.equals(DESCEND))
      return DESC_SQL;
    else if (modeCod.equals(ASCEND))
      return ASC_SQL;
    
    return "";
  }

  

}
