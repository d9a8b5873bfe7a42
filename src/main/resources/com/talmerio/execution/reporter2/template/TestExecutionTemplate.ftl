// Test execution report data: the JSON of the whole execution.
var testExecution = ${execution};
