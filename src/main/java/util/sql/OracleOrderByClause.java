package util.sql;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Oracle flavour of OrderByClause. The clause text it builds is the same as PGOrderByClause; only
 * the pager type differs.
 */
public class OracleOrderByClause extends OrderByClause{
	
	/** Constante de serializa¨o.*/
	static final long serialVersionUID = -875342316124299464L;
	/**Nome em SQL para ascendente.*/
	protected final String ASC_SQL=" ASC ";
	/**Nome em SQL para descendente.*/
	protected final String DESC_SQL=" DESC ";
	/** Tag para inicializar uma cl‚usula ORDER BY em SQL.*/
	private final String ORDERBY_CLAUSE="order by";	
	
	/** Colectora parametrizada.
	 * Altera o tamanho do ArrayList que contem as propriedades.*/
	public OracleOrderByClause(int maxProps){
		super();
		// The base class leaves props null, so it must be assigned here before addProperty or
		// processOrderByClause runs. maxProps is only the initial capacity, not a limit.
		props=new ArrayList<NameModeValue>(maxProps);
	}
	
	/**Obt‚m uma inst†ncia de um objecto que implementa a interface PagerQuery.*/
	public PagerQuery getPagerQuery(){
		return new OraclePagerQuery(getNumPages(), getRowsPerPage());
	}

	/**Obt‚m uma inst†ncia de um objecto que implementa a interface PagerQuery.
	 * @param numPages N§ total de p†ginas que a pesquisa deve ter.
	 * @param rowsPerPage N§ de linhas que uma p†gina tem como limite.*/
	public PagerQuery getPagerQuery(int numPages, int rowsPerPage){
		return new OraclePagerQuery(numPages, rowsPerPage);
	}
	
	 // INHERITED METHODS -----------------------------------------------------------------------

  /**Obt‚m a cl†usula de order by de uma query.
   * @param query Query a observar.
   * @return String - Cl†usula 'order by' de query. Devolve "" caso n†o exista.*/
  protected String getQueryOrderByClause(String query){
    if (!hasOrderByClause(query))
      return "";
      
    // Matches case-insensitively at the first "order by" anywhere in the text, and keeps the
    // original casing from there to the end.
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
		
		// With no existing clause and no props this returns "". With no existing clause it starts
		// " order by ". With an existing clause and props it adds ", ", so props sort after the
		// query's own keys: "order by a" plus prop b gives "order by a, b" followed by b's mode.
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
			// Null slots left by indexed addProperty padding are skipped and add no separator.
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

	/**Traduz modo para o c¢digo de Oracle.
	 * @param modeCod C¢digo pr¢prio do modo.
	 * @return C¢digo de Oracle.*/
	protected String translateMode(String modeCod) {
		if (modeCod.equals(DESCEND))
			return DESC_SQL;
		else if (modeCod.equals(ASCEND))
			return ASC_SQL;
		
		return "";
	}

	

}
