// Backend stand-in: the npm parse-server with its LiveQuery server, on this machine's PostgreSQL.
const { ParseServer } = require('parse-server');

const port = 1337;
ParseServer.startApp({
  appId: 'mexicodating',
  clientKey: 'mexicodating-client-key',
  masterKey: process.env.PARSE_MASTER_KEY || 'mexicodating-master-key',
  databaseURI: process.env.DATABASE_URI || 'postgres://mexicodating:mexicodating@127.0.0.1:5432/mexicodating',
  port,
  mountPath: '/parse',
  serverURL: `http://localhost:${port}/parse`,
  allowClientClassCreation: true,
  auth: { facebook: { module: require('./facebook') } },
  startLiveQueryServer: true,
  liveQuery: { classNames: ['Conversation'] },
});
