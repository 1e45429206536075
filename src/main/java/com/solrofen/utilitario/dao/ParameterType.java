/*
 * Direction of a DbParameter; RESULTSET pairs with a RowMapper.
 */
package com.solrofen.utilitario.dao;

public enum ParameterType {
	INPUT, OUTPUT, RESULTSET
}
