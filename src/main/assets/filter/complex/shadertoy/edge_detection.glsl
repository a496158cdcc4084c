precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
void main() {
	vec2 uv = vTextureCoord;
	vec2 s = 1.0 / iResolution.xy;
	vec3 h = texture2D(sTexture, uv + vec2(s.x, 0.0)).rgb - texture2D(sTexture, uv - vec2(s.x, 0.0)).rgb;
	vec3 v = texture2D(sTexture, uv + vec2(0.0, s.y)).rgb - texture2D(sTexture, uv - vec2(0.0, s.y)).rgb;
	gl_FragColor = vec4(vec3(length(h) + length(v)), 1.0);
}
