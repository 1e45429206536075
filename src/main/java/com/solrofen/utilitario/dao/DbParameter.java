/*
 * Holds one named parameter for a database call: its name, value, integer type code, direction
 * and, for result-set parameters, a RowMapper. The three constructors cover plain input,
 * explicit-direction and mapper-based parameters; the setters let callers change any field
 * afterwards.
 */
package com.solrofen.utilitario.dao;

import org.springframework.jdbc.core.RowMapper;

public class DbParameter {

	private int dataTypes;
	/**
	 * No constructor sets this, so it stays 0 until setOrden is called.
	 */
	private int orden;
	private String parameterName;
	private Object value;
	private ParameterType exitType;
	private RowMapper<?> mapper;

	public int getOrden() {
		return orden;
	}

	public void setOrden(int orden) {
		this.orden = orden;
	}

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public int getDataTypes() {
		return dataTypes;
	}

	public void setDataTypes(int dataTypes) {
		this.dataTypes = dataTypes;
	}

	public ParameterType getExitType() {
		return exitType;
	}

	public void setExitType(ParameterType exitType) {
		this.exitType = exitType;
	}

	public RowMapper<?> getMapper() {
		return mapper;
	}

	public void setMapper(RowMapper<?> mapper) {
		this.mapper = mapper;
	}

	/**
	 * Direction defaults to INPUT and mapper stays null.
	 */
	public DbParameter(String parameterName, Object value, int dataTypes) {
		this.dataTypes = dataTypes;
		this.parameterName = parameterName;
		this.value = value;
		this.exitType = ParameterType.INPUT;
	}
	
	/**
	 * Direction is taken as passed, so a null here leaves exitType null.
	 */
	public DbParameter(String parameterName, Object value, int dataTypes, ParameterType exitType) {
		this.dataTypes = dataTypes;
		this.parameterName = parameterName;
		this.value = value;
		this.exitType = exitType;
	}
	
	/**
	 * The value is left null, since results arrive through the mapper rather than a bound value.
	 */
	public DbParameter(String parameterName, RowMapper<?> mapper, ParameterType exitType) {
		// marker value: parameter mapped by a RowMapper, no SQL data type
		this.dataTypes = -999;
		this.parameterName = parameterName;
		this.value = null;
		this.exitType = exitType;
		this.mapper = mapper;
	}
}
