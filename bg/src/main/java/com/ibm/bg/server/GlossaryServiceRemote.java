/*
 * Exposes the glossary import, export and REST operations as an EJB remote component interface.
 */
package com.ibm.bg.server;

import com.ibm.bg.GlossaryService;

import javax.ejb.EJBObject;

public interface GlossaryServiceRemote extends EJBObject, GlossaryService
{
}
