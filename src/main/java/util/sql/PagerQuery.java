package util.sql;

/**Objecto responsável por construir de forma a paginar a busca por resultados.
 * Cada SGBD tem a sua subclasse, que constrói o início e o fim da query paginada.*/
public abstract class PagerQuery{

	/** Número da página a obter, a começar em 1.*/
	private int numList=0;

	/** Nº de linhas que uma página pode mostrar.*/
	private int rowsPerPage=0;

	/**Obtém o número da página a obter.
	 * @return Nº da página.*/
	public int getNumList(){
		return numList;
	}

	/**Altera o número da página a obter.
	 * @param numList Nº da página.*/
	public void setNumList(int numList){
		// No range check here: the value is stored as given, and both fields stay 0 until set.
		this.numList=numList;
	}

	/**Obtém o número de linhas por página.
	 * @return Nº de linhas por página.*/
	public int getRowsPerPage(){
		return rowsPerPage;
	}

	/**Altera o número de linhas por página.
	 * @param rowsPerPage Nº de linhas por página.*/
	public void setRowsPerPage(int rowsPerPage){
		// Stored as given, even zero or negative; the subclass parts read it through the getter.
		this.rowsPerPage=rowsPerPage;
	}

	/**Adiciona, conforme a classe SQL respectiva, a parte inicial da query.
	 * @return String - Construção para iniciar paginação.*/
	protected abstract String getInitQuery();

	/**Adiciona, conforme a classe SQL respectiva, a parte final da query.
	 * @return String - Construção final da paginação.*/
	protected abstract String getEndQuery();

	/**Adiciona, conforme a classe SQL respectiva, a parte inicial da query de calculo de número total de páginas.
	 * @return String - Construção para iniciar calculo de número total de páginas.*/
	protected abstract String getInitQueryForTotalPages();

	/**Adiciona, conforme a classe SQL respectiva, a parte final da query de calculo de número total de páginas.
	 * @return String - Construção final do calculo do número total de páginas.*/
	protected abstract String getEndQueryForTotalPages();

	/**Pagina a query.
	 * @param query String SQL a paginar.
	 * @return String SQL que devolve apenas as linhas da página.*/
	public String processQuery(String query){
		// The query is placed verbatim between the two parts. Nothing is escaped, so it must
		// already be a complete statement the parts can wrap.
		return getInitQuery()+query+getEndQuery();
	}

	/**Constrói a query que calcula o número total de páginas.
	 * @param query String SQL a paginar.
	 * @return String SQL que devolve o número total de páginas.*/
	public String processQueryForTotalPages(String query){
		// Same verbatim wrapping, with the total-pages parts in place of the page parts.
		return getInitQueryForTotalPages()+query+getEndQueryForTotalPages();
	}
}
