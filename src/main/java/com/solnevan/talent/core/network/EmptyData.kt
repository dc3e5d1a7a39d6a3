/*
 * Class with no properties, methods or state.
 */
package com.solnevan.talent.core.network

class EmptyData
